package ru.b2g.world_of_quests.util

import ru.b2g.world_of_quests.AppConfig

object StaticDataHelper {
    /**
     * Собирает полный CDN-URL из базового адреса и относительного пути.
     * При пустом пути возвращает базовый адрес.
     */
    fun buildCdnUrl(path: String): String {
        val base = AppConfig.staticResourceBasePath.trimEnd(*charArrayOf())
        val normalizedPath = path.trimStart(*charArrayOf())
        return if (normalizedPath.isEmpty()) base else "$base/$normalizedPath"
    }
}
