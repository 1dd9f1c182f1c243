/*
 * RecyclerView adapter base whose row count is simply the size of items; subclasses fill items and
 * bind the rows.
 */
package com.norvenor.live.wallpapers.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class ListBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>{
    public ArrayList items = new ArrayList<>();

    @Override
    public int getItemCount() {
        return items.size();
    }
}
