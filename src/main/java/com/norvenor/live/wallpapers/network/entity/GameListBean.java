package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One game: its page is opened from link. Two beans are equal when their ids are, which is how
 * BasePreference.addGameBean drops an earlier copy.
 */
public class GameListBean implements Parcelable {
    public int id;
    public String name;
    public String thumbnail;
    public String link;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getLink() {
        return link;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GameListBean && ((GameListBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(thumbnail);
        dest.writeString(link);
    }

    public static final Creator<GameListBean> CREATOR = new Creator<GameListBean>() {
        @Override
        public GameListBean createFromParcel(Parcel in) {
            GameListBean bean = new GameListBean();
            bean.id = in.readInt();
            bean.name = in.readString();
            bean.thumbnail = in.readString();
            bean.link = in.readString();
            return bean;
        }

        @Override
        public GameListBean[] newArray(int size) {
            return new GameListBean[size];
        }
    };
}
