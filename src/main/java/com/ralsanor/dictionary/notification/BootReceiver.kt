/*
 * On each broadcast it receives, clears the registered-notification flag, so that the next
 * NotificationBuilder.buildNotification call schedules the daily alarm again. AlarmManager alarms
 * are lost when the device restarts.
 */
package com.ralsanor.dictionary.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ralsanor.dictionary.localdata.preferences.IAppPreferences
import org.koin.core.KoinComponent
import org.koin.core.inject

class BootReceiver : BroadcastReceiver(), KoinComponent {
    private val appPreferences by inject<IAppPreferences>()

    override fun onReceive(context: Context?, intent: Intent?) {
        // With a null context, the receiver returns without clearing the flag.
        if (context == null) return
        appPreferences.registeredLocalNotification = false
    }
}
