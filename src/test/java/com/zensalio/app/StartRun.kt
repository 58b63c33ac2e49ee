/*
 * Samples the entrance activity's nav host every half second. Each time a new primary fragment
 * appears, it captures the whole window. capture draws the decor view into a bitmap, which needs
 * native graphics mode. texts walks the visible view tree depth first to list what a viewer would
 * read.
 */
package com.zensalio.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not part of the tests (surefire's default names leave it out): the app's start to watch, run by
 * the README's command. Starts the stand-in API server, runs EntranceActivity under MiaoApp pointed
 * at it for 10 s, and writes each screen it shows to target/screens/ as a PNG,
 * printing the texts on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {

    @Test
    fun start() {
        TestBackend.start()
        val activity = Robolectric.buildActivity(EntranceActivity::class.java).setup().get()
        val shown = mutableListOf<Any>()
        // 20 rounds of idling plus a 500 ms sleep make up the 10 s. Idling runs posted main-thread
        // work, so navigation can move on between samples.
        repeat(20) {
            val screen = activity.supportFragmentManager.findFragmentById(R.id.entranceNavHostFragment)!!
                .childFragmentManager.primaryNavigationFragment
            // shown holds fragment instances, so a screen that stays primary for several samples
            // is captured only once. Files are numbered by order of appearance, so the second new
            // screen becomes "2-<class name>.png".
            if (screen != null && screen !in shown) {
                shown += screen
                capture(activity.window.decorView, "${shown.size}-${screen.javaClass.simpleName}")
            }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(500)
        }
    }

    private fun capture(view: View, name: String) {
        // The decor view must already be laid out: a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${file.absolutePath}: " + texts(view).joinToString(" | "))
    }

    private fun texts(view: View): List<String> = when {
        // A hidden view adds nothing, and neither do its children, since the walk stops here.
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        // An empty text falls back to the hint, and a blank result is dropped. An empty field with
        // a hint lists the hint; a field with neither lists nothing.
        view is TextView -> listOfNotNull(view.text.ifBlank { view.hint }?.toString()?.ifBlank { null })
        else -> emptyList()
    }
}
