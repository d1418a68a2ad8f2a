/*
 * Recursively turns kotlinx JSON trees into plain collections: arrays become lists, objects become
 * maps in key order, and primitives become their content strings.
 */
package ru.b2g.world_of_quests.util

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

object JsonUtil {
    /**
     * Numbers and booleans lose their type: [1,true,null] gives the strings "1", "true" and
     * "null".
     */
    fun toList(element: JsonArray): List<Any> = element.map { el ->
        when (el) {
            is JsonArray -> toList(el)
            is JsonObject -> toMap(el)
            else -> el.jsonPrimitive.content
        }
    }

    fun toMap(element: JsonObject): Map<String, Any> = element.keys.associateWith { key ->
        when (val value = element[key]) {
            is JsonArray -> toList(value)
            is JsonObject -> toMap(value)
            else -> value?.jsonPrimitive?.content as Any
        }
    }
}
