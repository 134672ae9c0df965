package dorretro.results.shiksha

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessagingTest {
    @Test
    fun eachPushMessagePostsTheResultNotification() {
        val app = RuntimeEnvironment.getApplication()
        val message = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
            .putExtra("title", "Results out").putExtra("body", "See your marks")
        val service = app.packageManager.queryIntentServices(message, 0).single().serviceInfo
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(service.name) as Class<Service>
        repeat(2) { Robolectric.buildService(type, message).create().startCommand(0, it + 1) }

        val manager = app.getSystemService(NotificationManager::class.java)
        val channel = manager.getNotificationChannel("Result app")
        assertEquals("Your Notifications", channel.name)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        assertTrue(channel.shouldShowLights())
        assertArrayEquals(longArrayOf(0, 1000, 500, 1000), channel.vibrationPattern)

        assertEquals(1, shadowOf(manager).allNotifications.size)
        val notification = shadowOf(manager).getNotification(1000)
        assertEquals("Result app", notification.channelId)
        assertEquals("Results out", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("See your marks", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(R.drawable.img_logo, notification.smallIcon.resId)
        assertEquals(app.getColor(R.color.colorAccent), notification.color)
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
    }
}
