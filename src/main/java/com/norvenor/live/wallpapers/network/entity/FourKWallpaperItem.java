package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of the 4K feed: {ret (0 ok), data}. An item's lock is set on the device from the
 * unlocked ids, not read from the server.
 */
public class FourKWallpaperItem {
    public int ret;
    public List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Passed to FourKPreViewActivity as the "wallpaper" extra (BeautyFragment builds one from its
     * own item). Equal when the ids are, which is how a fetched item replaces its cached copy.
     */
    public static class DataBean implements Parcelable {
        public int id;
        public String title;
        public String thumbnail;
        public String preview;
        public int is_free;
        public int cnt_like;
        public boolean lock;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public void setCnt_like(int cnt_like) {
            this.cnt_like = cnt_like;
        }

        public boolean hasLock() {
            return lock;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DataBean && ((DataBean) o).id == id;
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
            dest.writeString(title);
            dest.writeString(thumbnail);
            dest.writeString(preview);
            dest.writeInt(is_free);
            dest.writeInt(cnt_like);
            dest.writeByte((byte) (lock ? 1 : 0));
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                DataBean bean = new DataBean();
                bean.id = in.readInt();
                bean.title = in.readString();
                bean.thumbnail = in.readString();
                bean.preview = in.readString();
                bean.is_free = in.readInt();
                bean.cnt_like = in.readInt();
                bean.lock = in.readByte() == 1;
                return bean;
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
