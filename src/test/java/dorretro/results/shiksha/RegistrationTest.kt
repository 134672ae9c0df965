package dorretro.results.shiksha

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import java.util.concurrent.TimeUnit

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowPausedLooper
import org.robolectric.shadows.ShadowToast

import server.RegistrationServer

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    companion object {
        // One per test JVM, set before ApiClient first reads its base URL.
        val registration = RegistrationServer().also { System.setProperty("api.base.url", it.start()) }
    }

    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)

    private fun open(): WebActivity {
        prefs.edit().clear().commit()
        return Robolectric.buildActivity(WebActivity::class.java).setup().get()
    }

    private fun submit(number: String, activity: WebActivity = open()): WebActivity {
        activity.findViewById<EditText>(R.id.mobno).setText(number)
        activity.findViewById<View>(R.id.next).performClick()
        return activity
    }

    private fun awaitMainLooper(done: () -> Boolean) {
        val looper = Shadow.extract<ShadowPausedLooper>(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            looper.poll(100)
            looper.idle()
        }
    }

    private fun assertWebLayoutAfterToast(activity: WebActivity, toast: String) {
        awaitMainLooper { ShadowToast.getLatestToast() != null }
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llLogin).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.weblayout).visibility)
    }

    @Test
    fun newNumberRegistersThenRepeatIsAlreadyRegistered() {
        val imm = RuntimeEnvironment.getApplication().getSystemService(InputMethodManager::class.java)
        val activity = open()
        submit("98123", activity)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.next).visibility)
        assertNull(prefs.getString("phoneKey", null))
        imm.showSoftInput(activity.findViewById(R.id.mobno), 0)
        submit("9812345670", activity)
        assertFalse(shadowOf(imm).isSoftInputVisible)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.next).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progressBar2).visibility)
        assertEquals("9812345670", prefs.getString("phoneKey", null))
        val request = registration.server.takeRequest(10, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        assertEquals("mobileno=9812345670&gcmid=${activity.gcmid}&examboard=goa", request.requestUrl.query())
        assertNotEquals("ffff45f", activity.gcmid)
        assertWebLayoutAfterToast(activity, "Logged in successfully!")

        ShadowToast.reset()
        assertWebLayoutAfterToast(submit("9812345670"), "Your Number is already registered with us! Thank you!")
    }

    @Test
    fun failedCallOrErrorStatusShowsTheFormAgain() {
        try {
            for (reply in listOf(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST), MockResponse().setResponseCode(500))) {
                registration.server.dispatcher = object : Dispatcher() {
                    override fun dispatch(request: RecordedRequest) = reply
                }
                ShadowToast.reset()
                val activity = submit("9812345671")
                awaitMainLooper { ShadowToast.getLatestToast() != null }
                assertEquals("Could not register, please try again", ShadowToast.getTextOfLatestToast())
                assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llLogin).visibility)
                assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar2).visibility)
                assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.next).visibility)
            }
        } finally {
            registration.server.dispatcher = registration
        }
    }
}
