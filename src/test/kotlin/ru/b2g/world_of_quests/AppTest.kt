package ru.b2g.world_of_quests

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.WindowManagerGlobal
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import coil3.disk.singletonDiskCache
import io.ktor.client.HttpClient
import kotlinx.coroutines.test.StandardTestDispatcher
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.URLProtocol
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.ByteBuffer
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.b2g.world_of_quests.core.api.ApiConfig
import ru.b2g.world_of_quests.core.auth.AuthConfig
import stubs.AndroidKeyStoreStub
import stubs.QuestApiStub
import stubs.SignInStub

/**
 * Starts the real App and MainActivity under Robolectric against the stand-ins in stubs/: Koin's
 * ApiConfig and AuthConfig point at them, and the CDN client's requests go to the API stand-in's
 * /cdn. Plays the host's part: the Keystore, a browser, and the Compose resources' context.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1000dp")
@OptIn(ExperimentalTestApi::class)
abstract class AppTest {
    val signIn = SignInStub().start()
    val api = QuestApiStub(signIn::accessTokenOwner).start()

    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            // The native graphics runtime resolves its JNI classes on first use; on one of Coil's
            // decoder threads that aborts the JVM, so the main thread goes first.
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
            AndroidKeyStoreStub.install()
            // Coil's disk cache outlives a test; the images test must see the stand-in serve them.
            singletonDiskCache()?.clear()
            Robolectric.setupContentProvider(AndroidContextProvider::class.java)
            installBrowser()
            pointAppAtStubs()
        }

        override fun after() {
            stopKoin()
            api.stop()
            signIn.stop()
        }
    }

    @get:Rule(order = 1)
    // Effects resume on the main thread, as in the app, rather than on the thread that resumed them.
    val compose = createAndroidComposeRule(MainActivity::class.java, StandardTestDispatcher())

    fun pointAppAtStubs() {
        val apiPort = URL(api.baseUrl).port
        loadKoinModules(module {
            single { ApiConfig(api.baseUrl) }
            single { AuthConfig("openid", signIn.clientId, signIn.issuer, AppConfig.authRedirectUri, false) }
            single(named("cdn")) {
                HttpClient(OkHttp) {
                    install(createClientPlugin("ToCdnStub") {
                        onRequest { request, _ ->
                            request.url.protocol = URLProtocol.HTTP
                            request.url.host = "127.0.0.1"
                            request.url.port = apiPort
                        }
                    })
                }
            }
        })
    }

    private fun installBrowser() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val pm = shadowOf(app.packageManager)
        val browser = android.content.ComponentName("com.example.browser", "com.example.browser.Main")
        pm.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            versionName = "1"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("00"))
        })
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    fun waitForText(text: String, timeoutMillis: Long = 15_000) =
        compose.waitUntilAtLeastOneExists(hasText(text, substring = true), timeoutMillis)

    fun click(text: String) = compose.onNodeWithText(text).performClick()

    /** Taps the avatar on quest selection (it sits inside the clickable that merges it away). */
    fun openProfile(landOn: String = "Менеджер по продажам") {
        compose.waitUntil(15_000) {
            compose.onAllNodesWithContentDescription("User's avatar", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithContentDescription("User's avatar", useUnmergedTree = true).performClick()
        waitForText(landOn)
    }

    fun back() = compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    /** The address of the last page the app opened in the browser. */
    fun lastOpenedUrl(): String {
        shadowOf(Looper.getMainLooper()).idle()
        val app = ApplicationProvider.getApplicationContext<App>()
        return generateSequence { shadowOf(app).nextStartedActivity }.last { it.action == Intent.ACTION_VIEW }.dataString!!
    }

    /** Signs in as a browser would: AppAuth's intent, the stand-in's authorize URL, the redirect back. */
    fun signIn(landOn: String = "Активные") {
        waitForText("Продолжить")
        click("Продолжить")
        authorizeInBrowser()
        waitForText(landOn)
    }

    /** Signs in and opens the quest in progress, "Мастер продаж", at its home. */
    fun openQuestInProgress() {
        signIn()
        compose.onAllNodesWithText("Продолжить")[0].performClick()
        waitForText("Твои задания")
    }

    /** Waits for [condition] while the main looper runs what the app posted to it. */
    fun waitWithMainLooper(condition: () -> Boolean) = compose.waitUntil(15_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    fun authorizeInBrowser() {
        val activity = compose.activity
        waitWithMainLooper { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, started.intent).setup()
        val authorizeUri = shadowOf(management.get()).nextStartedActivity.data!!
        val connection = URL(authorizeUri.toString()).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        val redirect = Uri.parse(connection.getHeaderField("Location"))
        connection.disconnect()
        val receiver = Robolectric.buildActivity(
            RedirectUriReceiverActivity::class.java, Intent(Intent.ACTION_VIEW, redirect)
        ).setup()
        management.newIntent(shadowOf(receiver.get()).nextStartedActivity).restart().resume()
        val result = shadowOf(management.get())
        shadowOf(activity).receiveResult(started.intent, result.resultCode, result.resultIntent)
        receiver.pause().stop().destroy()
        management.pause().stop().destroy()
        generateSequence { shadowOf(activity).nextStartedActivityForResult }.count()
        generateSequence { shadowOf(activity).nextStartedActivity }.count()
    }

    /** Draws every window (the activity, then dialogs and sheets) into target/screens/<name>.png. */
    fun screenshot(name: String) {
        compose.waitForIdle()
        val views = WindowManagerGlobal.getInstance().windowViews
        val decor = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (view in views) {
            val location = IntArray(2).also(view::getLocationOnScreen)
            canvas.save()
            canvas.translate(location[0].toFloat(), location[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
