package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One game category of category_summary.json with its first games.
 */
public class GameBean implements Parcelable {
    public String cate_name;
    public String w_type;
    public int cate_id;
    public String cate_icon;
    public List<GameListBean> items;

    public GameBean(String cate_name, String w_type, int cate_id, String cate_icon, List<GameListBean> items) {
        this.cate_name = cate_name;
        this.w_type = w_type;
        this.cate_id = cate_id;
        this.cate_icon = cate_icon;
        this.items = items;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getCate_id() {
        return cate_id;
    }

    public List<GameListBean> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cate_name);
        dest.writeString(w_type);
        dest.writeInt(cate_id);
        dest.writeString(cate_icon);
        dest.writeTypedList(items);
    }

    public static final Creator<GameBean> CREATOR = new Creator<GameBean>() {
        @Override
        public GameBean createFromParcel(Parcel in) {
            return new GameBean(in.readString(), in.readString(), in.readInt(), in.readString(), in.createTypedArrayList(GameListBean.CREATOR));
        }

        @Override
        public GameBean[] newArray(int size) {
            return new GameBean[size];
        }
    };
}
