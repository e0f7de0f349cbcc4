/*
 * Starts the app with nothing stored and checks where the welcome buttons lead. It then checks
 * that the empty home's add button, and each item of its bottom bar, opens the screen named by
 * that item's resource entry name.
 */
package com.ralsanor.dictionary

import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test

class OnboardingTest : ScreenTest() {

    @Test
    fun welcomeRoutesAsItsButtonsSay() {
        val activity = launch()
        assertEquals("welcomeFragment", activity.screen())

        activity.click(R.id.welcome_log_in_btn)
        assertEquals("loginFragment", activity.screen())

        activity.back()
        activity.click(R.id.get_started_btn)
        // Get started leads to the empty home, not the regular home.
        assertEquals("emptyHomeFragment", activity.screen())
    }

    @Test
    fun emptyHomeAddButtonAndBottomBarNavigate() {
        val activity = launch()
        activity.click(R.id.get_started_btn)

        activity.click(R.id.onboarding_add_btn)
        assertEquals("navigation_add_word", activity.screen())
        activity.back()

        // Home last: it replaces the empty home on the back stack.
        listOf(
            R.id.navigation_categories_list, R.id.navigation_add_word, R.id.navigation_mini_dictionary,
            R.id.navigation_profile, R.id.navigation_home
        ).forEach { item ->
            assertEquals("emptyHomeFragment", activity.screen())
            // The empty home has its own bar, nav_view_dummy, and the expected screen name is the
            // item's resource entry name, for example navigation_profile.
            activity.findViewById<BottomNavigationView>(R.id.nav_view_dummy).selectedItemId = item
            settle(5)
            assertEquals(app.resources.getResourceEntryName(item), activity.screen())
            // Going back returns to the empty home, which the next pass of the loop asserts before
            // selecting its item.
            activity.back()
        }
    }
}
