/*
 * Shows the splash layout, then waits on a background thread before opening WebActivity and
 * closing itself.
 */
package dorretro.results.shiksha

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

class Splash : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        splash()
    }

    fun splash() {
        // Show the splash screen for a few seconds, then open the web view
        val background = object : Thread() {
            override fun run() {
                try {
                    // This waits 4000 ms, or four seconds, and blocks only the worker thread, so
                    // the splash stays responsive.
                    Thread.sleep(4000)
                    val i = Intent(this@Splash, WebActivity::class.java)
                    startActivity(i)
                    // Finishing the splash removes it from the back stack, so pressing back does
                    // not return to it.
                    finish()
                } catch (ex: Exception) {
                }
            }
        }
        background.start()
    }
}
