/*
 * Hosts the navigation graph in nav_host_fragment together with a custom top bar and a bottom
 * navigation bar. On creation it sets the layout, reads a "word-id" extra, asks for the INTERNET
 * permission through Dexter and exits the process if it is denied, then adds a navigation listener
 * that shows the top bar and back button only away from top-level destinations. Fragments use the
 * public setters and getters to switch parts of the toolbar on and off. getWordIdToOpen hands out
 * the pending word id once and then resets it to -1.
 */
package com.ralsanor.dictionary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.navigation.Navigation
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener
import com.ralsanor.dictionary.generic.BaseActivity
import com.ralsanor.dictionary.infrastructure.AppMainViewConf
import kotlin.system.exitProcess

class MainActivity : BaseActivity() {

    var appMainViewConf  = AppMainViewConf()

    /**
     * Set only after setupWithNavController succeeds, so a failed attempt is tried again on the
     * next call.
     */
    private var bottomNavigationIsSet = false

    /**
     * -1 means no pending word; -2 means the intent itself was null.
     */
    private var wordIdToOpen: Int = -1

    /**
     * A getter, so a new set is built on each access; destinations in it hide the custom toolbar
     * and back button.
     */
    private val topDestinations: Set<Int>
        get() = setOf(
                R.id.navigation_home,
                R.id.navigation_categories_list,
                R.id.navigation_add_word,
                R.id.navigation_profile,
                R.id.welcomeFragment,
                R.id.emptyHomeFragment,
                R.id.splashFragment,
                R.id.navigation_mini_dictionary

            )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // read the word id passed with the starting intent
        setIntentWordId(intent)
        requirePermissions()
        // Runs after setContentView because it looks up views and the nav controller in that
        // layout.
        setupCustomNavBar()
    }

    fun setupBottomNavigationView(){
        // Once binding has succeeded, further calls do nothing.
        if(bottomNavigationIsSet){
            return
        }

        val navView: BottomNavigationView? = findViewById(R.id.nav_view)
        // The lookup is nullable, so a layout without nav_view is skipped instead of throwing.
        navView?.isVisible = true
        try {
            val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
            navView?.setupWithNavController(navController)
            bottomNavigationIsSet = true

        }catch (e: Throwable){
            // Any failure here is only logged to Crashlytics; the flag stays false, so a later
            // call tries again.
            FirebaseCrashlytics.getInstance().log("critical error ${e.localizedMessage}")
        }

    }

    private fun requirePermissions(){
            // Requesting permissions
        Dexter.withActivity(this)
            .withPermissions(
                android.Manifest.permission.INTERNET,


            ).withListener(object : BaseMultiplePermissionsListener() {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    // check if any permission is rejected
                    report?.deniedPermissionResponses?.let {
                        // Any denied permission ends the whole process with status -1, with no
                        // message shown to the user.
                        if(it.isNotEmpty()){ exitProcess(-1)
                        }

                    }
                }
            }).check()

        }

    private fun setIntentWordId(intent: Intent?){
        // A missing extra gives -1; a null intent gives -2, which getWordIdToOpen also hands out
        // once before resetting.
        this.wordIdToOpen = intent?.getIntExtra("word-id", -1) ?: -2
        Log.w("qwer", "word id received = $wordIdToOpen")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the pending id when the running activity receives a new intent.
        setIntentWordId(intent)
    }

    /**
     * Read-once value: after word-id 42 arrives, the first call returns 42 and later calls return
     * -1 until a new intent comes in.
     */
    fun getWordIdToOpen(): Int {
        val returnValue = wordIdToOpen
        if(wordIdToOpen != -1){
            wordIdToOpen = -1
        }
        return returnValue
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Falls back to the default handling when the nav controller has nothing to go up to.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    override fun onResume() {
        super.onResume()
        // Hides the more button each time the activity resumes, so a screen that needs it has to
        // show it again.
        setToolbarMoreBtnVisibility(false)

    }

    private fun setupCustomNavBar(){
        val backBtn = findViewById<ImageButton>(R.id.app_bar_back_btn)
        backBtn.setOnClickListener {
            Navigation.findNavController(this, R.id.nav_host_fragment).navigateUp()
        }

        // Runs on every navigation change: top destinations hide the toolbar and back button,
        // others show them, and the soft keyboard is closed.
        Navigation.findNavController(this, R.id.nav_host_fragment).addOnDestinationChangedListener { _, destination, _ ->
            val layout = findViewById<ConstraintLayout>(R.id.custom_toolbar_view)
            layout.visibility = if (!topDestinations.contains(destination.id)) View.VISIBLE else View.GONE
            val button = findViewById<ImageButton>(R.id.app_bar_back_btn)
            button.visibility = if (topDestinations.contains(destination.id)) View.GONE else View.VISIBLE
            hideSoftKeyboard()
        }

    }

    /**
     * Looked up on each access; null when the layout has no such view.
     */
    val appBarSearchView: SearchView?
        get() = findViewById(R.id.app_bar_search)

    /**
     * Looked up as ImageButton but exposed as the wider ImageView type.
     */
    val appBarAddBtn: ImageView?
        get() = findViewById<ImageButton>(R.id.app_bar_add_btn)

    val appBarMoreBtn: ImageView?
        get() = findViewById<ImageButton>(R.id.app_bar_more_btn)

    fun setToolbarAddBtnVisibility(isVisible: Boolean){
        val layout = findViewById<View>(R.id.app_bar_add_btn)
        layout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setToolbarSearchVisibility(isVisible: Boolean){
        val layout = findViewById<ConstraintLayout>(R.id.app_bar_search_layout)
        layout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setToolbarMoreBtnVisibility(isVisible: Boolean){
        val button = findViewById<ImageButton>(R.id.app_bar_more_btn)
        button.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setToolbarTitle(title: String){
        findViewById<TextView>(R.id.app_bar_title).text = title
    }

    /**
     * Toggles the same container as the destination listener, so the next navigation change
     * overrides this setting.
     */
    fun setToolbarVisitiblity(isVisible: Boolean){
        val layout = findViewById<ConstraintLayout>(R.id.custom_toolbar_view)
        layout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setNavBarVisibility(isVisible: Boolean){
        val layout = findViewById<BottomNavigationView>(R.id.nav_view)
        layout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun setBackButtonVisibliti(isVisible: Boolean){
        val btn = findViewById<ImageButton>(R.id.app_bar_back_btn)
        btn.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun hideSoftKeyboard() {
        val imm: InputMethodManager =
            getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    }
}
