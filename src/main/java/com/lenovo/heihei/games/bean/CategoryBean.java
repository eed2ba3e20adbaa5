/*
 * Holds one category's id, title and thumb. writeToParcel and the Parcel constructor must write
 * and read the same fields in the same order (id, title, thumb), or a rebuilt category gets
 * shifted values.
 */
package com.lenovo.heihei.games.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One game category as the server lists it; Parcelable so a child page gets it in its arguments.
 */
public class CategoryBean implements Parcelable {

    public int id;
    public String title;
    public String thumb;

    public CategoryBean() {
    }

    protected CategoryBean(Parcel in) {
        id = in.readInt();
        title = in.readString();
        thumb = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(thumb);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds CREATOR by this exact name when it rebuilds a category from its arguments;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };
}
