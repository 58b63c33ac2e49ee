/*
 * Builds the NavDirections for the two actions that leave the profile settings screen. The first
 * packs an AuthAccountType into a Bundle under "type", and the second carries no arguments.
 * Callers go through the companion factories, because the private constructor blocks instances.
 */
package com.zensalio.app.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zensalio.app.R
import com.zensalio.app.auth.AuthAccountType
import java.io.Serializable

class ProfileSettingDirections private constructor() {
    private data class ProfileSettingToBindEmailAction(
        private val type: AuthAccountType
    ) : NavDirections {
        override fun getActionId() = R.id.profileSettingToBindEmailAction

        override fun getArguments(): Bundle {
                val result = Bundle()
                // Parcelable is checked first, so a type that implements both interfaces is stored
                // as a Parcelable. The "type" key is the same one
                // BindAccountFragmentArgs.fromBundle reads back.
                if (Parcelable::class.java.isAssignableFrom(AuthAccountType::class.java)) {
                    result.putParcelable("type", this.type as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(AuthAccountType::class.java)) {
                    result.putSerializable("type", this.type as Serializable)
                } else {
                    throw UnsupportedOperationException(AuthAccountType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionToBindEmail(type: AuthAccountType): NavDirections =
            ProfileSettingToBindEmailAction(type)

        /**
         * ActionOnlyNavDirections holds just the action id and supplies an empty argument bundle.
         */
        fun actionToResetPwd(): NavDirections =
            ActionOnlyNavDirections(R.id.profileSettingToResetPwdAction)
    }
}
