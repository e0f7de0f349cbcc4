// Stand-in for the object mapping of Cloud Firestore (Google's cloud database): objects to field
// maps and back, as set and toObject need them. Own code, written from the app's calls.
package com.google.firebase.firestore

import android.util.Log
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType

/**
 * Writing reads an object's bean getters (`getX()`, `isX()`); whole numbers are stored as Long and
 * fractions as Double, as Firestore does. Reading calls the class's no-argument constructor and sets
 * each field by name, through its setter or else its field (so `val` properties are set too),
 * converting numbers back to the declared type.
 */
internal object ObjectMapper {

    private const val TAG = "Firestore"

    // Writing

    @Suppress("UNCHECKED_CAST")
    fun toFields(data: Any): Map<String, Any?> {
        val value = serialize(data, "")
        require(value is Map<*, *>) {
            "Invalid data. Data must be a Map<String, Object> or a suitable POJO object, " +
                "but it was of type: ${data.javaClass.name}"
        }
        return value as Map<String, Any?>
    }

    private fun serialize(value: Any?, where: String): Any? = when (value) {
        null -> null
        is String, is Boolean, is Double -> value
        is Number -> value.toLong()
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { (key, item) ->
            require(key is String) { "Maps with non-string keys are not supported (found in field $where)" }
            key to serialize(item, child(where, key))
        }
        is Iterable<*> -> value.mapIndexedTo(ArrayList()) { index, item -> serialize(item, "$where.$index") }
        else -> {
            // Any other object is written from its getters alone. Firestore's own mapper also
            // writes public fields, honours annotations such as @Exclude and @PropertyName, and
            // stores a Date as a Timestamp, and this stub does none of these.
            beanGetters(value.javaClass).entries.associateTo(LinkedHashMap<String, Any?>()) { (name, getter) ->
                name to serialize(getter.invoke(value), child(where, name))
            }
        }
    }

    private fun child(where: String, name: String) = if (where.isEmpty()) name else "$where.$name"

    /** Public, non-static, argument-less getters by property name, in name order. */
    private fun beanGetters(type: Class<*>): Map<String, Method> =
        type.methods
            .filter { method ->
                !Modifier.isStatic(method.modifiers) &&
                    method.parameterCount == 0 &&
                    method.declaringClass != Any::class.java &&
                    method.returnType != Void.TYPE &&
                    propertyName(method) != null
            }
            .associateBy { propertyName(it)!! }
            .toSortedMap()

    private fun propertyName(method: Method): String? {
        val name = method.name
        val rest = when {
            name.startsWith("get") && name.length > 3 -> name.substring(3)
            name.startsWith("is") && name.length > 2 &&
                (method.returnType == Boolean::class.javaPrimitiveType || method.returnType == Boolean::class.javaObjectType) ->
                name.substring(2)
            else -> return null
        }
        if (!rest[0].isUpperCase()) return null
        // Bean naming: "getURL" names "URL", "getTimeAdded" names "timeAdded".
        return if (rest.length > 1 && rest[1].isUpperCase()) rest else rest[0].lowercaseChar() + rest.substring(1)
    }

    // Reading

    fun <T : Any> toObject(fields: Map<String, Any?>, type: Class<T>): T = deserializeBean(fields, type, "")

    private fun <T : Any> deserializeBean(fields: Map<String, Any?>, type: Class<T>, where: String): T {
        val constructor = try {
            type.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException(
                "Could not deserialize object. Class ${type.name} does not define a no-argument constructor."
            )
        }
        constructor.isAccessible = true
        val instance = constructor.newInstance()
        for ((name, value) in fields) {
            // A stored null leaves the constructor's default in place.
            if (value == null) continue
            val path = child(where, name)
            val setter = findSetter(type, name)
            if (setter != null) {
                setter.invoke(instance, convert(value, setter.genericParameterTypes[0], path))
                continue
            }
            val field = findField(type, name)
            if (field != null) {
                val converted = convert(value, field.genericType, path)
                field.isAccessible = true
                field.set(instance, converted)
                continue
            }
            Log.w(TAG, "No setter/field for $name found on class ${type.name}")
        }
        return instance
    }

    private fun findSetter(type: Class<*>, name: String): Method? {
        val setterName = "set" + name.replaceFirstChar { it.uppercaseChar() }
        return type.methods.firstOrNull {
            it.name == setterName && it.parameterCount == 1 && !Modifier.isStatic(it.modifiers)
        }
    }

    private fun findField(type: Class<*>, name: String): Field? {
        var current: Class<*>? = type
        while (current != null && current != Any::class.java) {
            current.declaredFields.firstOrNull { it.name == name && !Modifier.isStatic(it.modifiers) }
                ?.let { return it }
            current = current.superclass
        }
        return null
    }

    /** [value] as the declared [type]; null stays null. */
    private fun convert(value: Any?, type: Type, where: String): Any? {
        if (value == null) return null
        return when (type) {
            is Class<*> -> convertToClass(value, type, where)
            is ParameterizedType -> convertToGeneric(value, type, where)
            is WildcardType -> convert(value, type.upperBounds.firstOrNull() ?: Any::class.java, where)
            is TypeVariable<*> -> convert(value, type.bounds.firstOrNull() ?: Any::class.java, where)
            else -> value
        }
    }

    private fun convertToGeneric(value: Any, type: ParameterizedType, where: String): Any? {
        val raw = type.rawType as Class<*>
        val arguments = type.actualTypeArguments
        return when {
            Collection::class.java.isAssignableFrom(raw) || raw == Iterable::class.java -> {
                val items = value as? List<*> ?: throw mismatch(value, raw, where)
                items.mapIndexedTo(ArrayList()) { index, item -> convert(item, arguments[0], "$where.$index") }
            }
            Map::class.java.isAssignableFrom(raw) -> {
                val entries = value as? Map<*, *> ?: throw mismatch(value, raw, where)
                entries.entries.associateTo(LinkedHashMap<Any?, Any?>()) { (key, item) ->
                    key to convert(item, arguments[1], child(where, key.toString()))
                }
            }
            else -> convertToClass(value, raw, where)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun convertToClass(value: Any, type: Class<*>, where: String): Any? {
        val boxed = if (type.isPrimitive) boxedOf(type) else type
        return when {
            boxed == Any::class.java -> value
            boxed == String::class.java -> value as? String ?: throw mismatch(value, type, where)
            boxed == java.lang.Boolean::class.java -> value as? Boolean ?: throw mismatch(value, type, where)
            boxed == Integer::class.java -> number(value, type, where).let {
                if (it is Long && (it < Int.MIN_VALUE || it > Int.MAX_VALUE)) throw mismatch(value, type, where)
                it.toInt()
            }
            boxed == java.lang.Long::class.java -> number(value, type, where).toLong()
            boxed == java.lang.Double::class.java -> number(value, type, where).toDouble()
            Collection::class.java.isAssignableFrom(boxed) || boxed == Iterable::class.java ->
                convertToGeneric(value, RawCollection(boxed), where)
            Map::class.java.isAssignableFrom(boxed) ->
                (value as? Map<*, *> ?: throw mismatch(value, type, where)).toMap(LinkedHashMap())
            else -> {
                val fields = value as? Map<*, *> ?: throw mismatch(value, type, where)
                deserializeBean(fields as Map<String, Any?>, boxed as Class<Any>, where)
            }
        }
    }

    private fun number(value: Any, type: Class<*>, where: String): Number =
        value as? Number ?: throw mismatch(value, type, where)

    private fun boxedOf(primitive: Class<*>): Class<*> = when (primitive) {
        Integer.TYPE -> Integer::class.java
        java.lang.Long.TYPE -> java.lang.Long::class.java
        java.lang.Double.TYPE -> java.lang.Double::class.java
        java.lang.Boolean.TYPE -> java.lang.Boolean::class.java
        else -> primitive
    }

    private fun mismatch(value: Any, type: Class<*>, where: String) = RuntimeException(
        "Could not deserialize object. Failed to convert value of type ${value.javaClass.name} " +
            "to ${type.simpleName} (found in field '$where')"
    )

    /** A raw collection type read as a collection of anything. */
    private class RawCollection(private val raw: Class<*>) : ParameterizedType {
        override fun getRawType(): Type = raw
        override fun getActualTypeArguments(): Array<Type> = arrayOf(Any::class.java)
        override fun getOwnerType(): Type? = null
    }
}
