// Stand-in for SetOptions of Cloud Firestore (Google's cloud database): whether a set replaces or
// merges. Own code, written from the app's calls.
package com.google.firebase.firestore

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        private val MERGE = SetOptions(true)

        /** Only the fields given to set change; the document's other fields stay. */
        @JvmStatic
        fun merge(): SetOptions = MERGE
    }
}
