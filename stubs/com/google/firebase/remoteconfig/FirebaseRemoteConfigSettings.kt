// Stand-in for FirebaseRemoteConfigSettings of Firebase Remote Config (Google's service): the
// settings the app hands to the remote config. Own code, written from the app's calls.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        /** Twelve hours unless set. */
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings()
    }
}
