/*
 * Opens app settings from the profile screen. It checks that the IPv6 switch starts unchecked and
 * that one click on it stores true in AppSettings.ipv6Enabled.
 */
package com.zensalio.app

import com.google.android.material.switchmaterial.SwitchMaterial
import com.mirorix.malus.core.preference.AppSettings
import com.zensalio.app.MainScreens.click
import com.zensalio.app.MainScreens.view
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSettingsFragmentTest {

    @Test
    fun theIpv6SwitchKeepsTheSetting() {
        TestBackend.signIn()
        val activity = MainScreens.launch()
        click(activity, R.id.profileAppSettingsLabel)
        val switch = activity.view<SwitchMaterial>(R.id.appSettingIPv6Switch)
        // The unchecked start depends on ipv6Enabled being false after a fresh sign-in.
        assertEquals(false, switch.isChecked)
        click(activity, R.id.appSettingIPv6Switch)
        assertEquals(true, AppSettings.ipv6Enabled)
    }
}
