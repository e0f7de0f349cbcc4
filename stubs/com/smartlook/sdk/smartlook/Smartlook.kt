// Stand-in for Smartlook (a vendor's session recording service, not served here): logs the start
// with android.util.Log and records nothing. Own code, written from the app's calls.
package com.smartlook.sdk.smartlook

import android.util.Log

object Smartlook {
    private const val TAG = "Smartlook"

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun setupAndStartRecording(apiKey: String) {
        Log.i(TAG, "recording set up (nothing is recorded by this stand-in)")
    }
}
