/*
 * Application subclass whose only job is to start Koin once per process, with this Application as
 * the Android context.
 */
package ru.b2g.world_of_quests

import android.app.Application
import org.koin.android.ext.koin.androidContext
import ru.b2g.world_of_quests.di.initKoin

/**
 * Класс Application.
 * Единственная задача — запустить Koin.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()

        initKoin {
            androidContext(this@App)
        }
    }
}
