/*
 * Shows the onboarding screen for an empty home and routes its controls to other destinations.
 * onViewCreated wires a bottom navigation bar whose item ids each map to one navigation action
 * from this fragment, and an add button that opens the add-word screen. If finding or wiring the
 * button throws, the error is printed and logged to Crashlytics with its stack trace. The host
 * activity, if it is MainActivity, is then asked to set up its bottom navigation view.
 */
package com.ralsanor.dictionary.ui.onboarding

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ralsanor.dictionary.MainActivity
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.infrastructure.AppMainViewConf

class EmptyHomeFragment : BaseFragment(R.layout.fragment_empty_home) {
    /**
     * Passes true, the home title and false to AppMainViewConf. The meaning of the flags is
     * defined by that class.
     */
    override fun getAppConf(): AppMainViewConf =
        AppMainViewConf(true, getString(R.string.home_fragment_title), false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<BottomNavigationView>(R.id.nav_view_dummy).setOnNavigationItemSelectedListener {
            when (it.itemId) {

                // navigate throws if the current destination has no action with the given id.
                R.id.navigation_add_word -> findNavController().navigate(R.id.action_emptyHomeFragment_to_navigation_add_word)
                R.id.navigation_categories_list -> findNavController().navigate(R.id.action_emptyHomeFragment_to_navigation_categories_list)

                R.id.navigation_mini_dictionary -> findNavController().navigate(R.id.action_emptyHomeFragment_to_navigation_mini_dictionary)
                R.id.navigation_home -> findNavController().navigate(R.id.action_emptyHomeFragment_to_navigation_home)
                R.id.navigation_profile -> findNavController().navigate(R.id.action_emptyHomeFragment_to_navigation_profile)
            }
            // Returning true marks every selection as handled, including ids that no branch
            // matches, so the bar shows the tapped item as selected.
            true
        }
        // Only the button lookup and wiring are guarded. A missing id makes findViewById return
        // null, and the call on it then throws.
        try {
            requireView().findViewById<Button>(R.id.onboarding_add_btn)
                .setOnClickListener {
                    findNavController().navigate(R.id.action_emptyHomeFragment_to_navigation_add_word)
                }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().log("Onboarding error" + Log.getStackTraceString(e))
            (activity as? MainActivity)?.setupBottomNavigationView()
        }
    }
}
