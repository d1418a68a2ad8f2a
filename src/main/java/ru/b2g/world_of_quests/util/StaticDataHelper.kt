package ru.b2g.world_of_quests.util

object StaticDataHelper {
    /**
     * Собирает полный CDN-URL из базового адреса и относительного пути.
     * При пустом пути возвращает базовый адрес.
     */
    fun buildCdnUrl(path: String): String {
        val base = "".trimEnd(*charArrayOf())
        val normalizedPath = path.trimStart(*charArrayOf())
        return if (normalizedPath.isEmpty()) base else "$base/$normalizedPath"
    }
}
