/*
 * Receives Firebase Cloud Messaging pushes, turns them into generic wake-up notifications that
 * never show message content, and keeps the device token current. onMessageReceived drops pushes
 * flagged as silent sync and hands the rest to the companion's showWakeupNotification, which other
 * code can also call directly. That function checks the notification permission, picks text from
 * the payload's kind, and posts a notification whose tap reopens MainActivity with an optional
 * thread hint. onNewToken caches the trimmed token in SharedState and registers it off the main
 * thread through serviceScope.
 */
package win.sigao.app.push

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.notify.NotificationChannels
import app.notify.SharedState
import app.notify.registerWakeupToken
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import win.sigao.app.MainActivity
import win.sigao.app.R

class SigaoFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * SupervisorJob keeps one failed token registration from cancelling the scope, so later
     * launches still run; Dispatchers.IO suits the registerWakeupToken call.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        // Shared across all calls; incrementAndGet makes the first id 4101, then 4102, and so on,
        // so each notification gets its own id and its own PendingIntent request code.
        private val NOTIFICATION_ID_SEQ = AtomicInteger(4100)
        const val EXTRA_THREAD_HINT_ID = "win.sigao.app.EXTRA_THREAD_HINT_ID"
        const val CHANNEL_ID_DIRECT_WAKEUP = "sigao_direct_wakeup"

        // Makes sure the channel used for wakeup notifications exists
        fun createDirectMessageChannel(context: Context) {
            // Notification channels exist only on API 26 and later; older versions need none.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
            val manager = context.getSystemService(NotificationManager::class.java) ?: return
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID_DIRECT_WAKEUP, "Messages", NotificationManager.IMPORTANCE_HIGH)
            )
        }

        /**
         * Posts the wake-up notification for a push's [payload]; UiCallback posts through it too,
         * for a message the running app receives while in the background.
         */
        fun showWakeupNotification(applicationContext: Context, payload: Map<String, String>) {
            NotificationChannels.createDirectMessageChannel(applicationContext)

            // Android 13+ needs the POST_NOTIFICATIONS permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        applicationContext,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Permission refused. Safely terminate delivery.
                    return
                }
            }

            // Upper-casing makes the match case-insensitive, e.g. "voice_note" yields "New
            // encrypted voice message"; a missing or unknown kind falls through to the generic
            // text.
            val kind = payload["wakeup_kind"]?.uppercase()
            val (title, contentText) = when (kind) {
                "VIEW_ONCE" -> Pair("SIGAO", "New disappearing photo")
                "VOICE_NOTE" -> Pair("SIGAO", "New encrypted voice message")
                "UNSEND_SYNC" -> Pair("SIGAO", "Conversation updated")
                else -> Pair("SIGAO", "New encrypted message")
            }

            val launchIntent = Intent(applicationContext, MainActivity::class.java).apply {
                // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity at the top of the task
                // is reused and receives the intent in onNewIntent rather than a new instance
                // being created.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                payload["thread_hint_id"]?.let { putExtra(EXTRA_THREAD_HINT_ID, it) }
            }

            val piFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            val notificationId = NOTIFICATION_ID_SEQ.incrementAndGet()
            // Using notificationId as the request code keeps each PendingIntent distinct; with a
            // shared code, FLAG_UPDATE_CURRENT would overwrite an earlier notification's thread
            // hint extra.
            val pendingIntent = PendingIntent.getActivity(
                applicationContext,
                notificationId,
                launchIntent,
                piFlags
            )

            // Generic notification text that shows no message content
            val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID_DIRECT_WAKEUP)
                .setSmallIcon(R.drawable.ic_notification_call)
                .setContentTitle(title)
                .setContentText(contentText)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build()

            try {
                NotificationManagerCompat.from(applicationContext).notify(notificationId, notification)
            } catch (e: Throwable) {
                // Failures to post the notification are ignored
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        val payload = message.data
        // Only the exact string "1" marks a silent sync; any other value or a missing key still
        // posts a notification.
        val isSilentSync = payload["silent_sync"] == "1"

        if (isSilentSync) {
            // Silent sync pushes show no notification
            return
        }

        showWakeupNotification(applicationContext, payload)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Only a non-empty trimmed token is cached; registration is launched on serviceScope so
        // this callback returns without waiting for it.
        val cleanToken = token.trim()
        if (cleanToken.isNotEmpty()) {
            SharedState.cachedFcmToken.set(cleanToken)
        }
        serviceScope.launch {
            registerWakeupToken(cleanToken)
        }
    }
}
