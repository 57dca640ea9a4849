package app.ui.call

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.main.AppViewModel
import win.sigao.app.MainActivity
import win.sigao.app.R

/**
 * How the repository reports back to the app, chosen by [kind]. Kind 2, the one StartupTask hands
 * to ChatRepository: a message arrived in a thread (not muted). While the app is in the
 * background it posts the wake-up notification, without the message's content, whose tap opens
 * that thread through MainActivity's thread hint.
 */
class UiCallback(
    private val kind: Int,
    private val viewModel: AppViewModel,
    private val context: Context,
) : (String) -> Unit {
    override fun invoke(threadId: String) {
        if (kind != 2 || viewModel.isAppInForeground) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val launch = Intent(context, MainActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("win.sigao.app.EXTRA_THREAD_HINT_ID", threadId)
        // One notification per thread: a later message replaces the earlier one.
        val id = threadId.hashCode()
        val tap = PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, "sigao_direct_wakeup")
            .setSmallIcon(R.drawable.ic_notification_call)
            .setContentTitle("SIGAO")
            .setContentText("New encrypted message")
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setAutoCancel(true)
            .setContentIntent(tap)
            .build()
        runCatching { NotificationManagerCompat.from(context).notify(id, notification) }
    }
}
