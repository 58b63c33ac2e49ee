// Stand-in for RevenueCat's EntitlementInfo (the SDK can't be had here): one entitlement, isActive()
// telling whether it is active.
package com.revenuecat.purchases;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds only identifier and isActive; the real class also carries renewal, period, store and date
 * fields.
 */
public final class EntitlementInfo implements Parcelable {
    public final String identifier;
    private final boolean isActive;

    public EntitlementInfo(String identifier, boolean isActive) {
        this.identifier = identifier;
        this.isActive = isActive;
    }

    public boolean isActive() {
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

    public static final Creator<EntitlementInfo> CREATOR = new Creator<EntitlementInfo>() {
        @Override
        public EntitlementInfo createFromParcel(Parcel source) {
            return new EntitlementInfo(source.readString(), source.readInt() != 0);
        }

        @Override
        public EntitlementInfo[] newArray(int size) {
            return new EntitlementInfo[size];
        }
    };
}
