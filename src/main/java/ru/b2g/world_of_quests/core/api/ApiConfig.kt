package ru.b2g.world_of_quests.core.api

import ru.b2g.world_of_quests.AppConfig

data class ApiConfig(
    val basePath: String
) {
    companion object {
        /**
         * Takes the API base path from AppConfig; nothing is read at runtime.
         */
        fun load(): ApiConfig {
            return ApiConfig(
                basePath = AppConfig.apiBasePath
            )
        }
    }
}
