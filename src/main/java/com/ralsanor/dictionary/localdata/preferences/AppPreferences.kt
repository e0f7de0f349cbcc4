/*
 * Backs IAppPreferences with the app's default SharedPreferences. Every property reads its key
 * with a fixed default when the key is absent. Every setter writes through an editor with apply():
 * the in-memory value changes at once and the disk write happens later. guestUUID is the only
 * property that writes while being read.
 */
package com.ralsanor.dictionary.localdata.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import java.util.UUID

class AppPreferences(private val context: Context) : IAppPreferences {

    /**
     * The preferences are loaded lazily, on the first property access, not when the object is
     * constructed.
     */
    private val pref: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    override var registeredLocalNotification: Boolean
        get() = pref.getBoolean(PREF_REGISTERED_LOCAL_NOTIFICATION, false)
        set(value) {
            pref.edit()
                .putBoolean(PREF_REGISTERED_LOCAL_NOTIFICATION, value)
                .apply()
        }

    override var notificationToken: String
        get() = pref.getString(PREF_NOTIFICATION_TOKEN, "") ?: ""
        set(value) {
            pref.edit()
                .putString(PREF_NOTIFICATION_TOKEN, value)
                .apply()
        }

    // Generated and stored on first access
    override val guestUUID: String
        get() {
            // An empty stored value is treated the same as a missing key, and a new UUID replaces
            // it.
            var uuid = pref.getString(PREF_GUEST_UUID, "") ?: ""
            if (uuid.isEmpty()) {
                val newUUID = UUID.randomUUID().toString()
                pref.edit()
                    .putString(PREF_GUEST_UUID, newUUID)
                    .apply()
                // The new value is returned straight away. Because apply() updates the in-memory
                // map at once, later reads return the same UUID.
                uuid = newUUID
            }
            return uuid
        }

    override var sharedDBVersion: Long
        get() = pref.getLong(PREF_SHARED_DB_VERSION, 0)
        set(value) {
            pref.edit()
                .putLong(PREF_SHARED_DB_VERSION, value)
                .apply()
        }

    override var isForceLogin: Boolean
        get() = pref.getBoolean(PREF_IS_FORCE_LOGIN, false)
        set(value) {
            pref.edit()
                .putBoolean(PREF_IS_FORCE_LOGIN, value)
                .apply()
        }

    override var isAllWord: Boolean
        get() = pref.getBoolean(PREF_IS_ALL_WORD, false)
        set(value) {
            pref.edit()
                .putBoolean(PREF_IS_ALL_WORD, value)
                .apply()
        }

    /**
     * These key strings name the stored entries. Renaming one makes values saved under the old
     * name unreadable, and the getter falls back to its default.
     */
    companion object {
        private const val PREF_REGISTERED_LOCAL_NOTIFICATION = "registeredLocalNotification"
        private const val PREF_NOTIFICATION_TOKEN = "notificationToken"
        private const val PREF_GUEST_UUID = "guestUUID"
        private const val PREF_SHARED_DB_VERSION = "sharedDBVersion"
        private const val PREF_IS_FORCE_LOGIN = "isForceLogin"
        private const val PREF_IS_ALL_WORD = "isAllWord"
    }
}
