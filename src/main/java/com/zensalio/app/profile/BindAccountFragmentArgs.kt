/*
 * Rebuilds the navigation arguments for BindAccountFragmentArgs from a Bundle. A present, non-null
 * "type" entry is used as the AuthAccountType, and a missing key falls back to EMAIL.
 */
package com.zensalio.app.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.zensalio.app.auth.AuthAccountType
import java.io.Serializable

data class BindAccountFragmentArgs(
    val type: AuthAccountType = AuthAccountType.EMAIL
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BindAccountFragmentArgs {
            // Pointing the bundle at the app's class loader lets it unpack the stored Parcelable
            // or Serializable AuthAccountType.
            bundle.classLoader = BindAccountFragmentArgs::class.java.classLoader
            val __type : AuthAccountType?
            if (bundle.containsKey("type")) {
                if (Parcelable::class.java.isAssignableFrom(AuthAccountType::class.java) ||
                        Serializable::class.java.isAssignableFrom(AuthAccountType::class.java)) {
                    __type = bundle.get("type") as AuthAccountType?
                    if (__type == null) {
                        throw IllegalArgumentException("Argument \"type\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(AuthAccountType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Only an absent key gets the EMAIL default, which matches the constructor
                // default. A key that is present but null throws instead.
                __type = AuthAccountType.EMAIL
            }
            return BindAccountFragmentArgs(__type)
        }
    }
}
