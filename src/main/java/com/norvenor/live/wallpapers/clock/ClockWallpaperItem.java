/*
 * Describes one clock wallpaper: its type, image paths for preview, background, dial and hands,
 * three flags, and integer sizes and dial edges. It can be sent through a Parcel, where
 * writeToParcel and the Parcel constructor share one field order, and equality depends on id
 * alone. nativeClockPath has only a getter and setter and is not written to the parcel, so an item
 * read back from a Parcel has it null.
 */
package com.norvenor.live.wallpapers.clock;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockWallpaperItem implements Parcelable {
    /**
     * CREATOR builds items through the Parcel constructor, so reading follows exactly the order
     * writeToParcel writes.
     */
    public static final Creator<ClockWallpaperItem> CREATOR = new Creator<ClockWallpaperItem>() {
        @Override
        public ClockWallpaperItem createFromParcel(Parcel source) {
            return new ClockWallpaperItem(source);
        }

        @Override
        public ClockWallpaperItem[] newArray(int size) {
            return new ClockWallpaperItem[size];
        }
    };
    /**
     * id is the only field that equals compares.
     */
    private int id;
    /**
     * WallpaperClockManager picks the clock view from this value: common, right_date or down_date
     * build a new view, while native and any other value keep the current one.
     */
    private String type;
    private String preview;
    private String bg;
    private String clockDial;
    private String hourImg;
    private String minImg;
    private String secImg;
    /**
     * The three flags each travel through the parcel as one byte.
     */
    private boolean hasLock;
    private boolean hasNumTime;
    private boolean withAMPM;
    private int clock_size;
    private int number_distance;
    private int font_size;
    private int clock_dial_bottom;
    private int clock_dial_left;
    private int clock_dial_top;
    private int clock_dial_right;
    private NativeClockPath nativeClockPath;

    /**
     * Reads the id, then seven strings from type through secImg, then three flag bytes, then seven
     * ints ending with the dial edges. Any field added or moved here needs the same change in
     * writeToParcel, or every later value is read from the wrong slot.
     */
    public ClockWallpaperItem(Parcel in) {
        id = in.readInt();
        type = in.readString();
        preview = in.readString();
        bg = in.readString();
        clockDial = in.readString();
        hourImg = in.readString();
        minImg = in.readString();
        secImg = in.readString();
        // Only a byte of 1 reads as true, and writeToParcel writes only 0 or 1.
        hasLock = in.readByte() == 1;
        hasNumTime = in.readByte() == 1;
        withAMPM = in.readByte() == 1;
        clock_size = in.readInt();
        number_distance = in.readInt();
        font_size = in.readInt();
        clock_dial_bottom = in.readInt();
        clock_dial_left = in.readInt();
        clock_dial_top = in.readInt();
        clock_dial_right = in.readInt();
    }

    @Override
    public boolean equals(Object obj) {
        // Two items with the same id are equal even if every path, flag and size differs.
        if (this == obj) {
            return true;
        }
        // The getClass check means a subclass instance never equals a plain ClockWallpaperItem,
        // even with the same id.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ClockWallpaperItem wallpaper = (ClockWallpaperItem) obj;
        if (id != wallpaper.id) {
            return false;
        }
        return true;
    }

    public String getBg() {
        return bg;
    }

    public String getClockDial() {
        return clockDial;
    }

    public int getClock_dial_bottom() {
        return clock_dial_bottom;
    }

    public int getClock_dial_left() {
        return clock_dial_left;
    }

    public int getClock_dial_right() {
        return clock_dial_right;
    }

    public int getClock_dial_top() {
        return clock_dial_top;
    }

    public int getClock_size() {
        return clock_size;
    }

    public int getFont_size() {
        return font_size;
    }

    public String getHourImg() {
        return hourImg;
    }

    public int getId() {
        return id;
    }

    public String getMinImg() {
        return minImg;
    }

    public NativeClockPath getNativeClockPath() {
        return nativeClockPath;
    }

    public int getNumber_distance() {
        return number_distance;
    }

    public String getPreview() {
        return preview;
    }

    public String getSecImg() {
        return secImg;
    }

    public String getType() {
        return type;
    }

    public boolean isHasLock() {
        return hasLock;

    }

    public boolean isHasNumTime() {
        return hasNumTime;
    }

    public boolean isWithAMPM() {
        return withAMPM;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setClockDial(String clockDial) {
        this.clockDial = clockDial;
    }

    public void setClock_dial_bottom(int clock_dial_bottom) {
        this.clock_dial_bottom = clock_dial_bottom;
    }

    public void setClock_dial_left(int clock_dial_left) {
        this.clock_dial_left = clock_dial_left;
    }

    public void setClock_dial_right(int clock_dial_right) {
        this.clock_dial_right = clock_dial_right;
    }

    public void setClock_dial_top(int clock_dial_top) {
        this.clock_dial_top = clock_dial_top;
    }

    public void setClock_size(int clock_size) {
        this.clock_size = clock_size;
    }

    public void setFont_size(int font_size) {
        this.font_size = font_size;
    }

    public void setHasLock(boolean hasLock) {
        this.hasLock = hasLock;
    }

    public void setHasNumTime(boolean hasNumTime) {
        this.hasNumTime = hasNumTime;
    }

    public void setHourImg(String hourImg) {
        this.hourImg = hourImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMinImg(String minImg) {
        this.minImg = minImg;
    }

    public void setNativeClockPath(NativeClockPath nativeClockPath) {
        this.nativeClockPath = nativeClockPath;
    }

    public void setNumber_distance(int number_distance) {
        this.number_distance = number_distance;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public void setSecImg(String secImg) {
        this.secImg = secImg;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWithAMPM(boolean withAMPM) {
        this.withAMPM = withAMPM;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Worked example: an item with id 7, hasLock true and clock_size 300 writes 7 as the first
        // value, byte 1 as the ninth and 300 as the twelfth.
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeString(this.preview);
        dest.writeString(this.bg);
        dest.writeString(this.clockDial);
        dest.writeString(this.hourImg);
        dest.writeString(this.minImg);
        dest.writeString(this.secImg);
        dest.writeByte((byte) (hasLock ? 1 : 0));
        dest.writeByte((byte) (hasNumTime ? 1 : 0));
        dest.writeByte((byte) (withAMPM ? 1 : 0));
        dest.writeInt(this.clock_size);
        dest.writeInt(this.number_distance);
        dest.writeInt(this.font_size);
        // The dial edges go bottom, left, top, right, the same order the Parcel constructor reads
        // them.
        dest.writeInt(this.clock_dial_bottom);
        dest.writeInt(this.clock_dial_left);
        dest.writeInt(this.clock_dial_top);
        dest.writeInt(this.clock_dial_right);
    }
}
