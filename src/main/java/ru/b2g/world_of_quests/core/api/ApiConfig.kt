package ru.b2g.world_of_quests.core.api

data class ApiConfig(
    val basePath: String
) {
    companion object {
        /**
         * Always returns the same fixed base path; nothing is read at runtime.
         */
        fun load(): ApiConfig {
            return ApiConfig(
                basePath = "https://api.questapp.example"
            )
        }
    }
}
