/*
 * Serializable generic page wrapper; items may be null, which differs from an empty list.
 */
package ru.b2g.world_of_quests.data.model.pagination

import kotlinx.serialization.Serializable

@Serializable
data class Page<T>(val items: List<T>?)
