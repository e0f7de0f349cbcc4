package com.ralsanor.dictionary.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.ralsanor.dictionary.MainActivity
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app the way a user does, with Robolectric as the Android host: the app's own manifest
 * (so BaseApp runs), MainActivity created, started and resumed, then time let pass. Prints the screen
 * the navigation shows and saves a picture of it. Run with `mvn -B -Pstart verify` (not part of the tests).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = [35], qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        // Installing the app grants the permissions its manifest asks for (install-time ones only, here).
        val app = RuntimeEnvironment.getApplication()
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested.orEmpty())
        // Android creates the manifest's content provider (Picasso's) with the app; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider::class.java)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // The splash waits before routing and work runs on background threads: let both clock and threads move.
        repeat(SETTLE_ROUNDS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(200)
        }
        shadowOf(Looper.getMainLooper()).idle()

        val host = activity.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull()
        val destination = host?.navController?.currentDestination
        val shown = destination?.let { runCatching { activity.resources.getResourceEntryName(it.id) }.getOrNull() ?: it.label }
        println("Screen shown: ${shown ?: "(no navigation destination)"}")

        val file = File(System.getProperty("start.screenshot") ?: "target/start-screenshot.png").absoluteFile
        file.parentFile?.mkdirs()
        file.outputStream().use { snapshot(activity.window.decorView).compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.path}")
    }

    private fun snapshot(view: View): Bitmap {
        if (view.width == 0 || view.height == 0) {
            val metrics = view.resources.displayMetrics
            view.measure(
                View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    private companion object {
        const val SETTLE_ROUNDS = 10
    }
}
