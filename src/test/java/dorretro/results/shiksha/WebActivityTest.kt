package dorretro.results.shiksha

import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView

import java.io.File
import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    private fun open(savedNumber: String? = "9876543210"): WebActivity {
        if (savedNumber != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .edit().putString("phoneKey", savedNumber).commit()
        }
        return Robolectric.buildActivity(WebActivity::class.java).setup().get()
    }

    private fun WebActivity.visibility(id: Int) = findViewById<View>(id).visibility

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun savedNumberOpensOnWebLayoutElseLoginForm() {
        val returning = open()
        assertEquals(View.VISIBLE, returning.visibility(R.id.weblayout))
        assertEquals(View.GONE, returning.visibility(R.id.llLogin))

        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().clear().commit()
        val firstRun = open(null)
        assertEquals(View.GONE, firstRun.visibility(R.id.weblayout))
        assertEquals(View.VISIBLE, firstRun.visibility(R.id.llLogin))
    }

    @Test
    fun resultsPageLoadsLinksInsideAndShowsErrors() {
        val activity = open()
        val webView = activity.findViewById<WebView>(R.id.webView)
        val web = shadowOf(webView)
        assertEquals(activity.strUrl, web.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.domStorageEnabled)
        assertEquals(WebView(activity).settings.userAgentString + "_iol", webView.settings.userAgentString)

        val client = web.webViewClient
        client.onPageFinished(webView, activity.strUrl)
        assertEquals(View.GONE, activity.visibility(R.id.progressBar3))
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://link.example/page"))
        assertEquals("https://link.example/page", web.lastLoadedUrl)
        assertEquals(View.VISIBLE, activity.visibility(R.id.progressBar3))
        client.onPageFinished(webView, "https://link.example/page")
        assertEquals(View.GONE, activity.visibility(R.id.progressBar3))

        @Suppress("DEPRECATION")
        client.onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", "https://link.example/page")
        assertEquals(View.GONE, webView.visibility)
        assertEquals(View.VISIBLE, activity.visibility(R.id.ivNoInternet))
    }

    @Test
    fun reloadOpensFreshActivityAndEmptiesCache() {
        val activity = open()
        val cached = File(activity.cacheDir, "page.html").apply { writeText("old") }
        activity.findViewById<View>(R.id.tvLeft).performClick()
        assertEquals(WebActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertFalse(cached.exists())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val activity = open()
        activity.onBackPressed()
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001))
        ShadowToast.reset()
        activity.onBackPressed()
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bannersLoadAndInterstitialShowsOnceLoaded() {
        val activity = open()
        assertEquals(2, logs("Ads").count { it.startsWith("banner loadAd") })
        activity.displayInterstitial()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(logs("Ads").contains("interstitial show"))
    }

    @Test
    fun createAsksForTheInstanceIdToken() {
        open()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Instance ID token received"), logs("newToken"))
    }
}
