/*
 * Defines the persisted app settings. Every setting can be written except guestUUID, whose value
 * is supplied by the implementation.
 */
package com.ralsanor.dictionary.localdata.preferences

interface IAppPreferences {

    var registeredLocalNotification: Boolean

    var notificationToken: String

    val guestUUID: String

    var sharedDBVersion: Long

    var isForceLogin: Boolean

    var isAllWord: Boolean
}
