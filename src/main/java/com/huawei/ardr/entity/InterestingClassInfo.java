/*
 * Read-only course item that can be put into a Bundle or Intent as a Parcelable.
 */
package com.huawei.ardr.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 趣味课堂；content 为朗读的文字
 */
public class InterestingClassInfo implements Parcelable {
    private String name;
    private String breviaryImg;
    private String content;

    public InterestingClassInfo() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them; adding a field means changing
     * both, or later values shift into the wrong fields.
     */
    protected InterestingClassInfo(Parcel in) {
        name = in.readString();
        breviaryImg = in.readString();
        content = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getBreviaryImg() {
        return breviaryImg;
    }

    public String getContent() {
        return content;
    }

    /**
     * 0, because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(breviaryImg);
        dest.writeString(content);
    }

    /**
     * Android rebuilds instances through this static field; newArray serves typed array
     * unparcelling.
     */
    public static final Parcelable.Creator<InterestingClassInfo> CREATOR = new Parcelable.Creator<InterestingClassInfo>() {
        @Override
        public InterestingClassInfo createFromParcel(Parcel source) {
            return new InterestingClassInfo(source);
        }

        @Override
        public InterestingClassInfo[] newArray(int size) {
            return new InterestingClassInfo[size];
        }
    };
}
