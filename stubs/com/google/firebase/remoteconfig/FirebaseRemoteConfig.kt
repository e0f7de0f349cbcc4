// Stand-in for FirebaseRemoteConfig of Firebase Remote Config (Google's service, not reachable
// here): a small replacement written from the app's calls. Own code. Defaults come from an XML
// resource of the app; the "server" values come from the JSON file that the system property
// `remoteconfig.file` names (e.g. {"admin_id": "<uid>"}), read at each fetch. Defaults and active
// values belong to the running application (see PerApplication).
package com.google.firebase.remoteconfig

import android.content.res.XmlResourceParser
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FinishedTasks
import com.google.firebase.FirebaseAppContext
import com.google.firebase.PerApplication
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import java.io.File

class FirebaseRemoteConfig private constructor() {

    private val defaults = HashMap<String, String>()
    private var activated: Map<String, String> = emptyMap()

    /** Nothing to keep: every fetch reads the server file anew. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = FinishedTasks.done()

    /**
     * Reads `<defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>` from the XML
     * resource [resourceId] of the application.
     */
    fun setDefaultsAsync(resourceId: Int): Task<Void> =
        try {
            val parsed = FirebaseAppContext.get().resources.getXml(resourceId).use { readDefaults(it) }
            synchronized(this) {
                defaults.clear()
                defaults.putAll(parsed)
            }
            FinishedTasks.done()
        } catch (e: Exception) {
            Log.w(TAG, "Remote config defaults not read from resource $resourceId", e)
            Tasks.forException(e)
        }

    /**
     * Fetches the server values and makes them the active ones; true when the active values
     * changed. With no `remoteconfig.file` set the server holds no values; a file that can't be
     * read or parsed fails the fetch and keeps the active values.
     */
    fun fetchAndActivate(): Task<Boolean> {
        val fetched = try {
            fetchServerValues()
        } catch (e: Exception) {
            Log.w(TAG, "Remote config fetch failed", e)
            return Tasks.forException(FirebaseRemoteConfigException("The remote config fetch failed: ${e.message}", e))
        }
        val changed = synchronized(this) {
            val changed = activated != fetched
            activated = fetched
            changed
        }
        return Tasks.forResult(changed)
    }

    /** The active value, else the default, else "". */
    @Synchronized
    fun getString(key: String): String = activated[key] ?: defaults[key] ?: DEFAULT_VALUE_FOR_STRING

    private fun fetchServerValues(): Map<String, String> {
        val path = System.getProperty(SERVER_FILE_PROPERTY)
        if (path.isNullOrEmpty()) return emptyMap()
        val json = JSONObject(File(path).readText(Charsets.UTF_8))
        val values = HashMap<String, String>()
        for (key in json.keys()) {
            values[key] = json.get(key).toString()
        }
        return values
    }

    private fun readDefaults(parser: XmlResourceParser): Map<String, String> {
        val values = HashMap<String, String>()
        var key: String? = null
        var value: String? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                when (parser.name) {
                    "entry" -> {
                        key = null
                        value = null
                    }
                    "key" -> key = parser.nextText().trim()
                    "value" -> value = parser.nextText()
                }
            } else if (event == XmlPullParser.END_TAG && parser.name == "entry") {
                key?.let { values[it] = value ?: "" }
            }
            event = parser.next()
        }
        return values
    }

    companion object {
        private const val TAG = "FirebaseRemoteConfig"
        const val DEFAULT_VALUE_FOR_STRING = ""

        /** The system property naming the JSON file of "server" values. */
        const val SERVER_FILE_PROPERTY = "remoteconfig.file"

        private val instance = PerApplication { FirebaseRemoteConfig() }

        /** The one instance of the running application. */
        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance.get()
    }
}

/** A failed fetch. */
class FirebaseRemoteConfigException(message: String, cause: Throwable? = null) : Exception(message, cause)
