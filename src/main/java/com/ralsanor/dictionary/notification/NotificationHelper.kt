/*
 * Posts notifications on the "word-reminder" channel; tapping one opens MainActivity. One overload
 * shows a given title and text. The other builds a recall prompt from a WordEntity and adds the
 * word's id to the intent. Both overloads post with notification id 0, so each new notification
 * replaces the one shown before it. On Android O and later, both overloads create the channel
 * before posting.
 */
package com.ralsanor.dictionary.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.ralsanor.dictionary.MainActivity
import com.ralsanor.dictionary.R
import com.ralsanor.dictionary.localdata.database.models.WordEntity

class NotificationHelper(private val context: Context) {

    /**
     * Used both as the builder's channel and as the created channel's id. On Android O and later,
     * a notification posted to a channel id that does not exist is not shown.
     */
    private val channelId = "word-reminder"

    fun createNotification(title: String, subtitle: String) {
        val intent = Intent(context, MainActivity::class.java)
        // SINGLE_TOP means that if MainActivity is already on top of the task, it receives the
        // intent instead of a new instance being started.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val pendingIntent =
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        var builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(title)
            .setContentText(subtitle)
            .setAutoCancel(true)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setContentIntent(pendingIntent)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Notification channels exist only from API 26. On older versions the channel id is
        // ignored, and the builder's own settings apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(channelId, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH)
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.enableVibration(true)
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400)
            builder = builder.setChannelId(channelId)
            // Creating a channel that already exists does not apply new importance, light or
            // vibration values, so the settings from the first creation stay in force.
            manager.createNotificationChannel(channel)
        }

        // The fixed id 0 replaces any notification this class posted earlier.
        manager.notify(0, builder.build())
    }

    fun createNotification(wordEntity: WordEntity) {
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // The word's id travels under the key "word-id", so the activity opened by a tap can find
        // which word was shown.
        intent.putExtra("word-id", wordEntity.id)
        val pendingIntent =
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val title = wordEntity.name
        val description = wordEntity.definition
        var builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.notification_icon)
            .setContentTitle(context.getString(R.string.app_title))
            .setContentText("Do you remember what \"$title\" means?")
            .setAutoCancel(true)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setContentIntent(pendingIntent)

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(channelId, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH)
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.enableVibration(true)
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400)
            builder = builder.setChannelId(channelId)
            manager.createNotificationChannel(channel)
        }

        // This overload also uses id 0, so it replaces a title-and-text notification that is still
        // showing, and a later one replaces it in turn.
        manager.notify(0, builder.build())
    }
}
