/*
 * Parses a feed page into a list of DataBean items. Each item carries a 3D wallpaper's id, title,
 * image URLs, lock flag and a nested PicturesBean of layer URLs. DataBean and PicturesBean
 * implement Parcelable by hand so an item can travel in an Intent, which means each class's write
 * and read methods must keep the same field order. Identity is by id alone, so list and set
 * operations treat two beans with the same id as one item.
 */
package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of the 3D feed: {ret (0 ok), data}. An item's lock is set on the device from the
 * unlocked ids, not read from the server.
 */
public class ThreeDWallpaperItem {
    public int ret;
    public List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Passed to ThreeDPreViewActivity as the "wallpaper" extra. Equal when the ids are, which is
     * how a fetched item replaces its cached copy.
     */
    public static class DataBean implements Parcelable {
        public int id;
        public String title;
        public String thumbnail;
        public String preview;
        /**
         * Starts as false on every bean that is created or parsed. Only setLock changes it, and
         * the parcel round trip keeps it.
         */
        public boolean lock;
        public PicturesBean pictures;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getPreview() {
            return preview;
        }

        public PicturesBean getPictures() {
            return pictures;
        }

        public boolean hasLock() {
            return lock;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        @Override
        public boolean equals(Object o) {
            // Only the id is compared. A bean with id 7 and title "A" equals one with id 7 and
            // title "B", so indexOf or remove finds the cached copy even when every other field
            // changed. A null or any other type gives false through instanceof.
            return o instanceof DataBean && ((DataBean) o).id == id;
        }

        @Override
        public int hashCode() {
            // Returns the id itself, so equal beans hash equally, as hash-based sets and maps
            // require. Two beans with id 7 fall in the same bucket, and a HashSet keeps only one
            // of them.
            return id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is int, three strings, a byte, then the pictures parcelable, and
            // createFromParcel must read in exactly that order. Swapping two lines on one side
            // shifts every later read.
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(thumbnail);
            dest.writeString(preview);
            // The flag travels as one byte, 1 for true and 0 for false. The reader treats only 1
            // as true.
            dest.writeByte((byte) (lock ? 1 : 0));
            // A null pictures is written as a null marker, and readParcelable then returns null,
            // so an item without layers survives the round trip.
            dest.writeParcelable(pictures, flags);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                DataBean bean = new DataBean();
                bean.id = in.readInt();
                bean.title = in.readString();
                bean.thumbnail = in.readString();
                bean.preview = in.readString();
                bean.lock = in.readByte() == 1;
                // PicturesBean's class loader lets the parcel find the class named in the stream
                // when another component unpacks the Intent.
                bean.pictures = in.readParcelable(PicturesBean.class.getClassLoader());
                return bean;
            }

            @Override
            public DataBean[] newArray(int size) {
                // Parcel calls this when it reads a typed array of beans. The slots start null and
                // are filled by createFromParcel.
                return new DataBean[size];
            }
        };

        /**
         * The three image layers of a 3D wallpaper, back to front.
         */
        public static class PicturesBean implements Parcelable {
            public String layer1;
            public String layer2;
            public String layer3;

            public String getLayer1() {
                return layer1;
            }

            public String getLayer2() {
                return layer2;
            }

            public String getLayer3() {
                return layer3;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes the three strings in layer order, and createFromParcel reads them back in
                // the same order. A null layer comes back as null.
                dest.writeString(layer1);
                dest.writeString(layer2);
                dest.writeString(layer3);
            }

            public static final Creator<PicturesBean> CREATOR = new Creator<PicturesBean>() {
                @Override
                public PicturesBean createFromParcel(Parcel in) {
                    PicturesBean pictures = new PicturesBean();
                    pictures.layer1 = in.readString();
                    pictures.layer2 = in.readString();
                    pictures.layer3 = in.readString();
                    return pictures;
                }

                @Override
                public PicturesBean[] newArray(int size) {
                    return new PicturesBean[size];
                }
            };
        }
    }
}
