// Stand-in for the storage of Cloud Firestore (Google's cloud database): the process-wide,
// in-memory "server" behind the FirebaseFirestore stand-in. Own code.
package com.google.firebase.firestore

import java.util.TreeMap

/**
 * Documents by full path ("a/b/c/d"), each a map of fields as Firestore keeps them: strings,
 * booleans, Long and Double numbers, lists and nested maps. Every access holds the store's lock,
 * so concurrent writers are safe; readers get copies.
 */
internal object DocumentStore {

    private val documents = TreeMap<String, Map<String, Any?>>()

    /**
     * Empty segments are dropped, so "/settings/current_version" (built from an empty root path)
     * names the document "settings/current_version".
     */
    private fun segments(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

    fun documentPath(path: String): String {
        val parts = segments(path)
        require(parts.isNotEmpty() && parts.size % 2 == 0) {
            "Invalid document reference. Document references must have an even number of segments, " +
                "but $path has ${parts.size}"
        }
        return parts.joinToString("/")
    }

    fun collectionPath(path: String): String {
        val parts = segments(path)
        require(parts.size % 2 == 1) {
            "Invalid collection reference. Collection references must have an odd number of segments, " +
                "but $path has ${parts.size}"
        }
        return parts.joinToString("/")
    }

    @Synchronized
    fun read(path: String): Map<String, Any?>? = documents[path]?.let { deepCopy(it) }

    @Synchronized
    fun write(path: String, fields: Map<String, Any?>, merge: Boolean) {
        val existing = documents[path]
        documents[path] = if (merge && existing != null) mergeInto(existing, fields) else deepCopy(fields)
    }

    @Synchronized
    fun delete(path: String) {
        documents.remove(path)
    }

    /** The documents directly inside the collection (not in its sub-collections), ordered by id. */
    @Synchronized
    fun list(collectionPath: String): List<Pair<String, Map<String, Any?>>> {
        val prefix = "$collectionPath/"
        // '0' is the character after '/', so the sub-map holds exactly the paths under the prefix.
        return documents.subMap(prefix, "${collectionPath}0")
            .filterKeys { it.indexOf('/', prefix.length) < 0 }
            .map { (path, fields) -> path to deepCopy(fields) }
    }

    /** Merging replaces the given fields and keeps the others; nested maps are merged the same way. */
    @Suppress("UNCHECKED_CAST")
    private fun mergeInto(old: Map<String, Any?>, new: Map<String, Any?>): Map<String, Any?> {
        val result = LinkedHashMap(deepCopy(old))
        for ((key, value) in new) {
            val previous = result[key]
            result[key] = if (previous is Map<*, *> && value is Map<*, *>) {
                mergeInto(previous as Map<String, Any?>, value as Map<String, Any?>)
            } else {
                copyValue(value)
            }
        }
        return result
    }

    @Suppress("UNCHECKED_CAST")
    private fun deepCopy(fields: Map<String, Any?>): Map<String, Any?> =
        fields.mapValuesTo(LinkedHashMap()) { (_, value) -> copyValue(value) }

    @Suppress("UNCHECKED_CAST")
    private fun copyValue(value: Any?): Any? = when (value) {
        is Map<*, *> -> deepCopy(value as Map<String, Any?>)
        is List<*> -> value.mapTo(ArrayList()) { copyValue(it) }
        else -> value
    }
}
