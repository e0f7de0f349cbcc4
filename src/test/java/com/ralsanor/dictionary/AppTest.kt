package com.ralsanor.dictionary

import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.room.RoomDatabase
import androidx.work.impl.WorkManagerImpl
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ralsanor.dictionary.localdata.database.shareddb.SharedDatabase
import com.ralsanor.dictionary.localdata.database.userdb.AppDataBase
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/**
 * Base of the tests: the app as Robolectric hosts it (its manifest, so BaseApp starts Koin), with
 * fresh databases, and helpers that let the main looper and the background threads run.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest : KoinComponent {

    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshDatabases() {
        // The databases are process-wide singletons; a test must not see the previous test's rows.
        listOf(AppDataBase::class.java, SharedDatabase::class.java).forEach { type ->
            val field = type.getDeclaredField("instance").apply { isAccessible = true }
            (field.get(null) as? RoomDatabase)?.close()
            field.set(null, null)
        }
        System.clearProperty("remoteconfig.file")
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    /** Lets queued work settle for a while when there is no single condition to wait for. */
    fun settle(rounds: Int = 20) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    /** Runs [block] off the main thread (Firebase task listeners run on the main looper) and returns its result. */
    fun <T> onIo(block: suspend CoroutineScope.() -> T): T {
        val result = GlobalScope.async(Dispatchers.IO, block = block)
        waitUntil { result.isCompleted }
        return runBlocking { result.await() }
    }

    /** Waits for the first run of the hourly sync job that BaseApp enqueued (WorkManager runs it at start). */
    fun waitForStartupSync() {
        val work = WorkManagerImpl.getInstance(app)
        val id = work.getWorkInfosForUniqueWork("UploadData").get().single().id.toString()
        waitUntil { runBlocking(Dispatchers.IO) { work.workDatabase.workSpecDao().getWorkSpec(id).periodStartTime } > 0 }
    }

    /** Starts MainActivity as the launcher does, once the install-time permissions are granted, and waits for the splash to route. */
    fun launch(intent: Intent? = null): MainActivity = start(intent).get()

    /** As [launch], keeping the activity's controller (to make the activity again, as a rotation does). */
    fun start(intent: Intent? = null): ActivityController<MainActivity> {
        val requested = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions
        shadowOf(app).grantPermissions(*requested.orEmpty())
        // Android creates the manifest's content provider (Picasso's) with the app; Robolectric does not.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        waitUntil { controller.get().screen() != "splashFragment" }
        return controller
    }

    fun MainActivity.navController(): NavController = Navigation.findNavController(this, R.id.nav_host_fragment)

    /** Id name of the destination on show, e.g. "welcomeFragment". */
    fun MainActivity.screen(): String = resources.getResourceEntryName(navController().currentDestination!!.id)

    /** Taps the profile item of a bottom bar (by default the empty home's). */
    fun MainActivity.openProfile(bar: Int = R.id.nav_view_dummy) {
        findViewById<BottomNavigationView>(bar).selectedItemId = R.id.navigation_profile
        waitUntil { screen() == "navigation_profile" }
    }

    fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun MainActivity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    companion object {
        /** Runs the main looper (and its clock) and lets background threads work until [condition] holds. */
        fun waitUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (condition()) return
                check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
                Thread.sleep(10)
            }
        }

        /** The stand-in words and images server of stubs/, started once for all tests that need it. */
        val apiServerUrl: String by lazy {
            val script = File(System.getProperty("user.dir")).resolve("../stubs/api_server.py").canonicalFile
            val process = ProcessBuilder("python3", script.path, "--port", "0").start()
            Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
            val url = Regex("(http://\\S+/)").find(process.inputStream.bufferedReader().readLine())!!.value
            System.setProperty("wordsapi.url", url)
            System.setProperty("imagesapi.url", url)
            url
        }
    }
}
