// Stand-in for `Firebase`, the Kotlin entry object of Google's Firebase services; the services'
// own files add their entry points to it (e.g. `Firebase.remoteConfig`). Own code.
package com.google.firebase.ktx

object Firebase
