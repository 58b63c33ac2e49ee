/*
 * Helpers for starting MainActivity under Robolectric and reaching its screens. start registers a
 * TunnelHost binder for the tunnel service intent, runs androidx startup once and builds the
 * activity. The other helpers find the current destination and its views, click and idle, or use
 * waitFor to poll the main looper until work on other threads shows up.
 */
package com.zensalio.app

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.findNavController
import androidx.startup.InitializationProvider
import com.mirorix.malus.core.net.TunnelHost
import com.mirorix.malus.core.net.TunnelService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** The main screen of a signed-in user (TestBackend.signIn first), and ways to reach its screens. */
object MainScreens {
    /**
     * Runs the main looper's tasks that are due, without moving its clock forward.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until done() holds: for work that ends on other threads. */
    fun waitFor(seconds: Int = 10, done: () -> Boolean) {
        // seconds is converted to milliseconds, so the default gives 10 s. Once the deadline
        // passes, check throws IllegalStateException with the message timed out.
        val end = System.currentTimeMillis() + seconds * 1000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            // The 20 ms sleep gives other threads time to work between polls.
            Thread.sleep(20)
        }
    }

    /** Opens MainActivity, its tunnel service hosted as TunnelHost hosts it. */
    fun start(): ActivityController<MainActivity> {
        val app = RuntimeEnvironment.getApplication()
        // A bind to TunnelService with this action receives the notifier binder of a fresh
        // TunnelHost instead of creating the real service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, TunnelService::class.java).setAction("com.mirorix.malus.TUNNEL"),
            ComponentName(app, TunnelService::class.java), TunnelHost.start().agent.notifier)
        // The system creates the manifest's providers at process start; Robolectric leaves that to the test.
        if (ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zensalio.app.androidx-startup")
        }
        // idle after setup runs the work that the start posted to the main looper.
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    }

    fun launch(): MainActivity = start().get()

    /** Installs a web browser, so that https links resolve to an activity. */
    fun installBrowser(context: Context) {
        val browser = ComponentName("browser", "Browser")
        shadowOf(context.packageManager).addActivityIfNotPresent(browser)
        // The filter matches view intents with the default category and the https scheme, which is
        // what an open-in-browser start resolves against.
        shadowOf(context.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
    }

    fun nav(activity: MainActivity) = activity.findNavController(R.id.mainNavHostFragment)

    /** The destination the main graph shows. */
    fun screen(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.mainNavHostFragment)!!.childFragmentManager.primaryNavigationFragment!!

    /**
     * Looks the id up only inside the current screen's view, so the same id on other screens is
     * not matched.
     */
    fun <T : View> MainActivity.view(id: Int): T = screen(this).requireView().findViewById(id)

    fun click(activity: MainActivity, id: Int) {
        // performClick runs the listener directly, and the idle after it runs whatever the
        // listener posted.
        activity.findViewById<View>(id).performClick()
        idle()
    }
}
