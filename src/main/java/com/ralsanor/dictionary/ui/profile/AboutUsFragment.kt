/*
 * Shows the about-us layout and reports, through getAppConf, a configuration with the bottom
 * navigation bar visible and search hidden.
 */
package com.ralsanor.dictionary.ui.profile

import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.generic.BaseFragment
import com.ralsanor.dictionary.infrastructure.AppMainViewConf

class AboutUsFragment : BaseFragment(R.layout.fragment_about_us) {

    override fun getAppConf(): AppMainViewConf {
        return AppMainViewConf(
            isBottomNavBarVisible = true,
            isSearchVisible = false,
        )
    }

}
