package dorretro.results.shiksha

import android.content.Context
import android.view.View

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    private fun open(savedNumber: String?): WebActivity {
        if (savedNumber != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
                .edit().putString("phoneKey", savedNumber).commit()
        }
        return Robolectric.buildActivity(WebActivity::class.java).setup().get()
    }

    @Test
    fun savedNumberOpensOnWebLayoutElseLoginForm() {
        val returning = open("9876543210")
        assertEquals(View.VISIBLE, returning.findViewById<View>(R.id.weblayout).visibility)
        assertEquals(View.GONE, returning.findViewById<View>(R.id.llLogin).visibility)

        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().clear().commit()
        val firstRun = open(null)
        assertEquals(View.GONE, firstRun.findViewById<View>(R.id.weblayout).visibility)
        assertEquals(View.VISIBLE, firstRun.findViewById<View>(R.id.llLogin).visibility)
    }
}
