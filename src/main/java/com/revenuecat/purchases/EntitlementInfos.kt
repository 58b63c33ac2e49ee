/*
 * Holds entitlement entries keyed by string, plus an active map of only those entries whose value
 * reports isActive, worked out once when the object is built. Equality and hashing use both maps.
 * The parcel form is an entry count followed by key and value pairs. Creator reads that form back
 * in the same order into an insertion-ordered map, so entry order survives the round trip.
 */
package com.revenuecat.purchases

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashMap

class EntitlementInfos(
    val all: Map<String, EntitlementInfo>
): Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as EntitlementInfos

        if (all != other.all) return false
        return active == other.active
    }

    override fun hashCode(): Int {
        var result = all.hashCode()
        // Combines the two map hashes with the usual 31 multiplier, matching the two fields that
        // equals compares.
        result = 31 * result + active.hashCode()
        return result
    }

    class Creator : Parcelable.Creator<EntitlementInfos> {
        override fun createFromParcel(parcel: Parcel): EntitlementInfos {
            // The count comes first because writeToParcel writes it before the entries, and the
            // reads must follow the same order.
            val size = parcel.readInt()
            // The keys are nullable here because Parcel.readString can return null.
            val tempAll = LinkedHashMap<String?, EntitlementInfo>(size)
            repeat(size) {
                tempAll[parcel.readString()] =
                    EntitlementInfo.CREATOR.createFromParcel(parcel)
            }
            return EntitlementInfos(tempAll as Map<String, EntitlementInfo>)
        }

        override fun newArray(size: Int): Array<EntitlementInfos?> {
            return arrayOfNulls(size)
        }

    }
    companion object {
        /**
         * JvmField makes CREATOR a static field, which is where the Parcelable machinery looks for
         * it.
         */
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(all.size)
        all.forEach {
            parcel.writeString(it.key)
            it.value.writeToParcel(parcel, 0)
        }
    }

    // Entries of [all] whose value is active
    val active: Map<String, EntitlementInfo> = all.filterValues { it.isActive }
}
