/*
 * Data item for one AR example, carrying its key, names, image URL, type and channel ids, and
 * three feature name and content pairs. It implements Parcelable so it can be passed between
 * components. writeToParcel writes every field in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. Equality and hashing depend on
 * exampleId alone, so two objects with the same id match in lists and hash sets whatever their
 * other fields hold.
 */
package com.huawei.ardr.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ArExampleInfo implements Parcelable {
    private static final long serialVersionUID = 1L;
    private int exampleId;
    private String arType;
    private String arKey;
    private String imgUrl;
    private String chName;
    private String enName;
    private String hanyupinyin;
    private int typeId;
    private int channelId;
    private int isNew;
    //模型配音
    private String voiceIntroduction;
    private String featureOneName;
    private String featureOneContent;
    private String featureTwoName;
    private String featureTwoContent;
    private String featureThreeName;
    private String featureThreeContent;
    private String voiceOrder;

    public ArExampleInfo() {
    }

    /**
     * Setting only the id is enough for lookups such as contains or indexOf, since equals compares
     * nothing else.
     */
    public ArExampleInfo(int exampleId) {
        this.exampleId = exampleId;
    }

    /**
     * exampleId stays 0 here, so any two objects built through this constructor are equal and
     * share one hash code.
     */
    public ArExampleInfo(String chName, String imgUrl) {
        this.chName = chName;
        this.imgUrl = imgUrl;
    }

    public String getVoiceIntroduction() {
        return voiceIntroduction;
    }

    public void setVoiceIntroduction(String voiceIntroduction) {
        this.voiceIntroduction = voiceIntroduction;
    }

    public String getFeatureOneName() {
        return featureOneName;
    }

    public void setFeatureOneName(String featureOneName) {
        this.featureOneName = featureOneName;
    }

    public String getFeatureOneContent() {
        return featureOneContent;
    }

    public void setFeatureOneContent(String featureOneContent) {
        this.featureOneContent = featureOneContent;
    }

    public String getFeatureTwoName() {
        return featureTwoName;
    }

    public void setFeatureTwoName(String featureTwoName) {
        this.featureTwoName = featureTwoName;
    }

    public String getFeatureTwoContent() {
        return featureTwoContent;
    }

    public void setFeatureTwoContent(String featureTwoContent) {
        this.featureTwoContent = featureTwoContent;
    }

    public String getFeatureThreeName() {
        return featureThreeName;
    }

    public void setFeatureThreeName(String featureThreeName) {
        this.featureThreeName = featureThreeName;
    }

    public String getFeatureThreeContent() {
        return featureThreeContent;
    }

    public void setFeatureThreeContent(String featureThreeContent) {
        this.featureThreeContent = featureThreeContent;
    }

    public String getVoiceOrder() {
        return voiceOrder;
    }

    public void setVoiceOrder(String voiceOrder) {
        this.voiceOrder = voiceOrder;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getHanyupinyin() {
        return hanyupinyin;
    }

    public void setHanyupinyin(String hanyupinyin) {
        this.hanyupinyin = hanyupinyin;
    }

    public int getExampleId() {
        return exampleId;
    }

    public void setExampleId(int exampleId) {
        this.exampleId = exampleId;
    }

    public String getArType() {
        return arType;
    }

    public void setArType(String arType) {
        this.arType = arType;
    }

    public String getArKey() {
        return arKey;
    }

    public void setArKey(String arKey) {
        this.arKey = arKey;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 18 values: 4 ints (exampleId, typeId, channelId and isNew) and 14 strings. This
        // order is the parcel format, and the Parcel constructor must read the same types in the
        // same sequence, so a new field has to be added at the same position in both. writeString
        // accepts null, and readString returns it as null.
        dest.writeInt(this.exampleId);
        dest.writeString(this.arType);
        dest.writeString(this.arKey);
        dest.writeString(this.imgUrl);
        dest.writeString(this.chName);
        dest.writeString(this.enName);
        dest.writeString(this.hanyupinyin);
        dest.writeInt(this.typeId);
        dest.writeInt(this.channelId);
        dest.writeInt(this.isNew);
        dest.writeString(this.voiceIntroduction);
        dest.writeString(this.featureOneName);
        dest.writeString(this.featureOneContent);
        dest.writeString(this.featureTwoName);
        dest.writeString(this.featureTwoContent);
        dest.writeString(this.featureThreeName);
        dest.writeString(this.featureThreeContent);
        dest.writeString(this.voiceOrder);
    }

    public ArExampleInfo(Parcel in) {
        // Reads in exactly the order writeToParcel writes. One misplaced read would shift every
        // later field onto the wrong value.
        this.exampleId = in.readInt();
        this.arType = in.readString();
        this.arKey = in.readString();
        this.imgUrl = in.readString();
        this.chName = in.readString();
        this.enName = in.readString();
        this.hanyupinyin = in.readString();
        this.typeId = in.readInt();
        this.channelId = in.readInt();
        this.isNew = in.readInt();
        this.voiceIntroduction = in.readString();
        this.featureOneName = in.readString();
        this.featureOneContent = in.readString();
        this.featureTwoName = in.readString();
        this.featureTwoContent = in.readString();
        this.featureThreeName = in.readString();
        this.featureThreeContent = in.readString();
        this.voiceOrder = in.readString();

    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel, and newArray to create
     * typed arrays of the class.
     */
    public static final Parcelable.Creator<ArExampleInfo> CREATOR = new Parcelable.Creator<ArExampleInfo>() {
        @Override
        public ArExampleInfo createFromParcel(Parcel source) {
            return new ArExampleInfo(source);
        }

        @Override
        public ArExampleInfo[] newArray(int size) {
            return new ArExampleInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // ArExampleInfo, even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ArExampleInfo that = (ArExampleInfo) o;
        return exampleId == that.exampleId;
    }

    @Override
    public int hashCode() {
        // Objects.hash over one value gives 31 + exampleId, so an id of 5 hashes to 36. This stays
        // consistent with equals, because both use only exampleId.
        return Objects.hash(exampleId);
    }
}
