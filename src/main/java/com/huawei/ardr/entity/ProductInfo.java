/*
 * Read-only mall item that can be put into a Bundle or Intent. Every value, numbers included, is
 * held as a string, so callers parse them before doing arithmetic.
 */
package com.huawei.ardr.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分商城商品；productPrice 为积分，marketPrice 为以分计的价格，productNum 为库存，productDesc 为描述图片
 */
public class ProductInfo implements Parcelable {
    private String productName;
    private String productImage;
    private String productPrice;
    /**
     * Example: a marketPrice of "1990" becomes 19.90 once parsed and divided by 100.
     */
    private String marketPrice;
    private String productNum;
    private String productDesc;

    public ProductInfo() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: name, image, price, market
     * price, stock, description; the two must change together.
     */
    protected ProductInfo(Parcel in) {
        productName = in.readString();
        productImage = in.readString();
        productPrice = in.readString();
        marketPrice = in.readString();
        productNum = in.readString();
        productDesc = in.readString();
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getProductNum() {
        return productNum;
    }

    public String getProductDesc() {
        return productDesc;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeString(productImage);
        dest.writeString(productPrice);
        dest.writeString(marketPrice);
        dest.writeString(productNum);
        dest.writeString(productDesc);
    }

    /**
     * Required by Android to rebuild instances from a parcel; newArray supports arrays of them.
     */
    public static final Parcelable.Creator<ProductInfo> CREATOR = new Parcelable.Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel source) {
            return new ProductInfo(source);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };
}
