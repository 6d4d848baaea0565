// Stand-in for the content platform SDK (outside SDK, served by no registry): the key of an album, handed between pages.
package com.jaltalor.platform.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumCore implements Parcelable {
    private final String id;

    public AlbumCore(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    public static final Creator<AlbumCore> CREATOR = new Creator<AlbumCore>() {
        @Override
        public AlbumCore createFromParcel(Parcel source) {
            return new AlbumCore(source.readString());
        }

        @Override
        public AlbumCore[] newArray(int size) {
            return new AlbumCore[size];
        }
    };
}
