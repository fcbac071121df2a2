/*
 * Shared test helpers: start the launcher activity, drain the main looper, count shown dialogs and
 * collect visible texts. The Launch test uses them to print the texts of the screen and of every
 * dialog still showing. It then draws those windows in order onto one bitmap.
 */
package com.weldatia.sixthsenseincreaser

import android.app.Activity
import android.content.Intent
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The start, `mvn test -Dtest=Launch`: prints the texts on the screen and saves it to target/launch.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class Launch {
    @Test
    fun start() {
        val screen = launch().window.decorView
        // getShownDialogs also keeps dismissed dialogs, so only those still showing are kept.
        val windows = listOf(screen) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        windows.flatMap { texts(it) }.forEach { println(it) }

        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(picture)
        for (window in windows) {
            // Saving and restoring keeps each window's translation from adding to the next one's.
            canvas.save()
            // Centers each window on the screen. For example, a window 300 wide on a screen 360
            // wide is shifted right by (360 - 300) / 2 = 30.
            canvas.translate((screen.width - window.width) / 2f, (screen.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        File("target/launch.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/** Starts the manifest's MAIN/LAUNCHER activity as a launcher does, and runs what it posts. */
fun launch(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
    // The !! throws if the package has no MAIN/LAUNCHER activity.
    val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get().also { idle() }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** How many dialogs were shown: the ad stand-in shows each interstitial as one. */
fun adsShown() = ShadowDialog.getShownDialogs().size

/**
 * Walks the tree depth-first in child order. A view that is not shown drops its whole subtree, a
 * ViewGroup is checked before TextView, and leaves that are not text add nothing.
 */
fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView -> listOf(view.text.toString())
    else -> emptyList()
}
