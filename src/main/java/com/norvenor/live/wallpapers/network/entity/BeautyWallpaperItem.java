package com.norvenor.live.wallpapers.network.entity;

import java.util.List;

/**
 * One page of the beauty feed (4K wallpapers of a thematic); the body is checked for null only.
 */
public class BeautyWallpaperItem {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Equal when the ids are, which is how a fetched item replaces its cached copy. The lock is set
     * on the device from the unlocked ids.
     */
    public static class DataBean {
        public int id;
        public int is_free;
        public List<TagsBean> tags;
        public String preview;
        public String thumbnail;
        public boolean lock;

        public int getId() {
            return id;
        }

        public int getIs_free() {
            return is_free;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public String getPreview() {
            return preview;
        }

        public String getThumbnail() {
            return thumbnail;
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

        public static class TagsBean {
            public int id;
            public String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
