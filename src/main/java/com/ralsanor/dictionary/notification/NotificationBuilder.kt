/*
 * Schedules a daily repeating alarm that broadcasts to WordReminder. The alarm is scheduled only
 * while registeredLocalNotification is false. buildNotification sets that flag after scheduling,
 * and BootReceiver clears it.
 */
package com.ralsanor.dictionary.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.ralsanor.dictionary.localdata.preferences.IAppPreferences
import java.util.Calendar

class NotificationBuilder(
    private val context: Context,
    private val appPreferences: IAppPreferences
) {

    fun buildNotification() {
        // When the flag is already true, the call does nothing, so repeated calls do not
        // re-register the alarm.
        if (!appPreferences.registeredLocalNotification) {
            buildLocalNotification()
            appPreferences.registeredLocalNotification = true
        }
    }

    // Daily reminder at 19:00
    private fun buildLocalNotification() {
        val intent = Intent(context, WordReminder::class.java)
        // Request code 0 with the same intent gives the same PendingIntent each time, so
        // scheduling again replaces the existing alarm instead of adding a second one.
        val alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0)
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // The first trigger is the next 19:00:00 in the device time zone: today's, or tomorrow's
        // once today's has passed. Milliseconds keep their current value.
        val calendar: Calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, 19)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            // For example, at 20:15 the calendar first holds today's 19:00, which has passed, so
            // one day is added and the alarm starts at 19:00 tomorrow. At 18:00 it stays at 19:00
            // today.
            if (timeInMillis <= System.currentTimeMillis()) add(Calendar.DAY_OF_MONTH, 1)
        }

        // RTC_WAKEUP uses wall-clock time and wakes the device. INTERVAL_DAY repeats the alarm
        // every 24 hours after the first trigger.
        manager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            alarmIntent
        )
    }
}
