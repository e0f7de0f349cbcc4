/*
 * Tests the daily word reminder. App start sets a repeating 19:00 alarm and a preference flag;
 * firing it posts a notification about a stored word; tapping that notification opens the word's
 * details. A boot broadcast clears the flag, and the next start sets the alarm again. fireAlarm
 * takes the next scheduled alarm and broadcasts the intent saved in its PendingIntent. The reboot
 * test shifts the default time zone so local time is 21:00, restarts the app, and restores the
 * zone in finally.
 */
package com.ralsanor.dictionary

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.infrastructure.userRepositoryName
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import com.ralsanor.dictionary.localdata.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.Shadows.shadowOf
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/** The daily reminder: BaseApp's alarm, WordReminder's notification, and BootReceiver. */
class ReminderTest : AppTest() {

    /**
     * Getters, so each use reads the system services of the current application.
     */
    private val alarmManager get() = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /** Fires the alarm as Android does: the broadcast its PendingIntent holds goes to the receiver. */
    private fun fireAlarm() = app.sendBroadcast(shadowOf(shadowOf(alarmManager).peekNextScheduledAlarm()!!.operation).savedIntent)

    @Test
    fun eveningAlarmRemindsOfAStoredWordAndTheTapOpensIt() {
        // The alarm is already scheduled by app start; the test does nothing before reading it.
        val alarm = shadowOf(alarmManager).peekNextScheduledAlarm()!!
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(19 to 0, at.get(Calendar.HOUR_OF_DAY) to at.get(Calendar.MINUTE))
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        // The flag is set together with the alarm.
        assertTrue(AppPreferences(app).registeredLocalNotification)

        onIo { get<IDictionaryRepository>(userRepositoryName).addWord(WordEntity(name = "apple", definition = "a fruit")) }
        fireAlarm()
        waitUntil { notifications.allNotifications.isNotEmpty() }
        val notification = notifications.allNotifications.single()
        // The notification text quotes the stored word's name.
        assertTrue(shadowOf(notification).contentText.contains("\"apple\""))

        // Launches with the content intent's saved intent, the same intent a tap would send.
        val activity = launch(shadowOf(notification.contentIntent).savedIntent)
        waitUntil { activity.screen() == "wordDetailsFragment" }
        waitUntil { activity.findViewById<TextView>(R.id.word_detail_name).text.toString() == "apple" }
    }

    @Test
    fun noStoredWordNoReminder() {
        fireAlarm()
        settle()
        // With no word stored, even letting pending work run posts nothing.
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun afterARebootTheNextStartSetsTheAlarmAgain() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        settle(2)
        // The boot broadcast clears the registration flag, so the next start knows to schedule
        // again.
        assertFalse(AppPreferences(app).registeredLocalNotification)
        // The reboot has cleared the alarms; the next start of the app sets it again.
        shadowOf(alarmManager).scheduledAlarms.forEach { alarmManager.cancel(it.operation) }
        stopApp()
        // It is 21:00 here: today's 19:00 has passed, so the first reminder is tomorrow's.
        val zone = TimeZone.getDefault()
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // The zone offset is 21:00 minus the current UTC time of day, in minutes times 60000 ms.
        // At 14:30 UTC that is 1260 − 840 − 30 = 390 min (+6:30). At 23:10 UTC it is 1260 − 1380 −
        // 10 = −130 min (−2:10). Both give a local time of 21:00.
        TimeZone.setDefault(SimpleTimeZone((21 * 60 - utc.get(Calendar.HOUR_OF_DAY) * 60 - utc.get(Calendar.MINUTE)) * 60_000, "evening"))
        try {
            app.onCreate()
            val alarm = shadowOf(alarmManager).scheduledAlarms.single()
            val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
            assertEquals(19, at.get(Calendar.HOUR_OF_DAY))
            // From 21:00 the next 19:00 is 22 hours ahead, inside one day; today's passed 19:00
            // would give a negative difference.
            assertTrue(alarm.triggerAtTime - System.currentTimeMillis() in 1..AlarmManager.INTERVAL_DAY)
        } finally {
            // Restores the zone so later tests run in the usual one.
            TimeZone.setDefault(zone)
        }
        assertTrue(AppPreferences(app).registeredLocalNotification)
    }
}
