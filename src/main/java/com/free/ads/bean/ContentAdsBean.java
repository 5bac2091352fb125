/*
 * Holds one promoted app's title, description, icon and big image strings and package name, and
 * carries them across a Parcel. The Parcel constructor reads the five strings in exactly the order
 * writeToParcel writes them. Adding or moving a field therefore means changing both methods at the
 * same position. The no-argument constructor leaves every field null, for code that fills the
 * object through its setters.
 */
package com.free.ads.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A self-promotion ad: another app of the family, opened in the store.
 */
public class ContentAdsBean implements Parcelable {
    private String title;
    private String desc;
    private String icon;
    private String bigImage;
    private String packageName;

    public ContentAdsBean() {
    }

    /**
     * The order must match writeToParcel: title, desc, icon, bigImage, packageName.
     */
    protected ContentAdsBean(Parcel in) {
        title = in.readString();
        desc = in.readString();
        icon = in.readString();
        bigImage = in.readString();
        packageName = in.readString();
    }

    /**
     * Android finds this field by name to rebuild the object from a Parcel, so it must stay public
     * static final and keep the name CREATOR.
     */
    public static final Creator<ContentAdsBean> CREATOR = new Creator<ContentAdsBean>() {
        @Override
        public ContentAdsBean createFromParcel(Parcel in) {
            return new ContentAdsBean(in);
        }

        @Override
        public ContentAdsBean[] newArray(int size) {
            return new ContentAdsBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(icon);
        dest.writeString(bigImage);
        dest.writeString(packageName);
    }
}
