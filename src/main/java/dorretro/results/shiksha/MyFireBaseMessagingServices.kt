/*
 * Turns each incoming push message into a system notification. On Android O and later, it first
 * registers a high-importance channel with lights and vibration. It then builds the notification
 * from the message's title and body and posts it. Channel creation must come before posting,
 * because notifications on an unknown channel are dropped on those versions.
 */
package dorretro.results.shiksha

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFireBaseMessagingServices : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                    "Result app", "Your Notifications", NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.description = "Description"
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            // The pattern alternates off and on durations in milliseconds: wait 0, vibrate 1000,
            // pause 500, vibrate 1000.
            notificationChannel.vibrationPattern = longArrayOf(0, 1000, 500, 1000)
            notificationChannel.enableVibration(true)
            // Registering on every message is allowed: recreating an existing channel id does not
            // reset the importance or other settings the user has changed.
            notificationManager.createNotificationChannel(notificationChannel)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mNotificationChannel: NotificationChannel = notificationManager.getNotificationChannel("Result app")
            mNotificationChannel.canBypassDnd()
        }

        // The id must match the channel registered above.
        val mBuilder = NotificationCompat.Builder(this@MyFireBaseMessagingServices, "Result app")

        mBuilder.setAutoCancel(true).setColor(ContextCompat.getColor(this@MyFireBaseMessagingServices, R.color.colorAccent))
                .setContentTitle(remoteMessage.notification?.title ?: getString(R.string.app_name))
                .setContentText(remoteMessage.notification?.body)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.img_logo)
                .setAutoCancel(true)

        // Because the id is fixed, each new message replaces the previous notification instead of
        // adding another.
        notificationManager.notify(1000, mBuilder.build())
    }

    override fun onNewToken(token: String) {
    }
}
