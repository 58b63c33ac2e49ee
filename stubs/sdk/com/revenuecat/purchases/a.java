// Stand-in for RevenueCat's EntitlementInfo (the SDK can't be had here), under the name `a` that the
// decompiled EntitlementInfos.kt gives it: one entitlement, a() telling whether it is active.
package com.revenuecat.purchases;

import android.os.Parcel;
import android.os.Parcelable;

public final class a implements Parcelable {
    public final String identifier;
    private final boolean isActive;

    public a(String identifier, boolean isActive) {
        this.identifier = identifier;
        this.isActive = isActive;
    }

    public boolean a() {
        return isActive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeInt(isActive ? 1 : 0);
    }

    public static final Creator<a> CREATOR = new Creator<a>() {
        @Override
        public a createFromParcel(Parcel source) {
            return new a(source.readString(), source.readInt() != 0);
        }

        @Override
        public a[] newArray(int size) {
            return new a[size];
        }
    };
}
