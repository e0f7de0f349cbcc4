/*
 * Holds the main view's title and visibility flags, defaulting to showing only the bottom
 * navigation bar.
 */
package com.ralsanor.dictionary.infrastructure

/**
 * Only the two back-button flags are var, so they can change after construction.
 */
data class AppMainViewConf(
    val isAppBarVisible: Boolean = false,
    val appBarTitle: String = "",
    val isBottomNavBarVisible: Boolean = true,
    val isSearchVisible: Boolean = false,
    val isAddVisible: Boolean = false,
    val isMoreVisible: Boolean = false,

    var isBackButtonVisibile: Boolean = false,

    var forceHideBack: Boolean = false

)
