/*
 * Turns on clip-to-outline. By default the outline comes from the background drawable, so the
 * corners are round only when the background itself has rounded corners.
 */
package com.norvenor.live.wallpapers.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Game thumbnail of item_game_list; its corners are clipped to the view's outline.
 */
public class RoundedImageView extends AppCompatImageView {
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipToOutline(true);
    }
}
