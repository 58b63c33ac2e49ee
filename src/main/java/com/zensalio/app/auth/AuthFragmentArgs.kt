/*
 * Rebuilds navigation arguments from a Bundle, where the "mode" key is required and must hold a
 * non-null AuthMode. A missing key or a null value throws IllegalArgumentException rather than
 * falling back to a default.
 */
package com.zensalio.app.auth

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class AuthFragmentArgs(val mode: AuthMode) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AuthFragmentArgs {
            // Set before reading so the enum's class can be resolved when the value is
            // deserialized.
            bundle.classLoader = AuthFragmentArgs::class.java.classLoader
            val __mode: AuthMode?
            if (bundle.containsKey("mode")) {
                // AuthMode is an enum, and Java enums implement Serializable, so this check passes
                // and the value is read with a cast.
                if (Parcelable::class.java.isAssignableFrom(AuthMode::class.java) ||
                    Serializable::class.java.isAssignableFrom(AuthMode::class.java)
                ) {
                    __mode = bundle.get("mode") as AuthMode?
                } else {
                    throw UnsupportedOperationException(
                        AuthMode::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (__mode == null) {
                    throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no default value, so an absent key fails here.
                throw IllegalArgumentException("Required argument \"mode\" is missing and does not have an android:defaultValue")
            }
            return AuthFragmentArgs(__mode)
        }
    }
}
