/*
 * Builds the navigation action from the guide screen to the auth screen, putting the chosen
 * AuthMode into the arguments Bundle under the key "mode".
 */
package com.zensalio.app.guide

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.zensalio.app.R
import com.zensalio.app.auth.AuthMode
import java.io.Serializable

class GuideDirections private constructor() {
  companion object ActionFactory {
    public fun authAction(mode: AuthMode): NavDirections = GuideToAuthAction(mode)
  }

  /**
   * Kept private so that callers can only get it through authAction.
   */
  private data class GuideToAuthAction(
    private val mode: AuthMode,
  ) : NavDirections {
    override fun getActionId(): Int = R.id.guideToAuthAction

    override fun getArguments(): Bundle {
        val bundle = Bundle()
        // Parcelable is checked before Serializable; a Kotlin enum passes the Serializable check
        // because java.lang.Enum implements Serializable.
        if (Parcelable::class.java.isAssignableFrom(AuthMode::class.java)) {
          bundle.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AuthMode::class.java)) {
          bundle.putSerializable("mode", this.mode as Serializable)
        } else {
          throw UnsupportedOperationException(AuthMode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return bundle
      }
  }
}
