package com.fenvolia.retrofit.auth.google.startactivityforresult

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.fenvolia.common.AppContextProvider

const val PRIVACY_POLICY_NOTIFICATION_ID = 98765

/**
 * Until the user has agreed, shows a notification that opens the privacy policy and offers to
 * agree (agreeAction) or to disagree (its disagree action).
 */
fun createNotificationIfNotAgreedToPrivacyPolicy(context: AppContextProvider, agreeAction: ActionAgreeToPolicy<*>, isAgreed: () -> Boolean) {
    if (isAgreed()) return
    val manager = context.getSystemService(NotificationManager::class.java)!!
    manager.createNotificationChannel(NotificationChannel("privacypolicy", "Privacy Policy", NotificationManager.IMPORTANCE_DEFAULT))
    val policy = Intent(Intent.ACTION_VIEW, Uri.parse(context.privacyPolicyUrl))
    val notification = Notification.Builder(context, "privacypolicy")
        .setSmallIcon(android.R.drawable.ic_dialog_info)
        .setContentTitle("Privacy Policy")
        .setContentText("Please read and agree to the privacy policy to use Google services in the app.")
        .setContentIntent(PendingIntent.getActivity(context, 0, policy, PendingIntent.FLAG_IMMUTABLE))
        .addAction(Notification.Action.Builder(null, "Agree", agreeAction.getPendingIntent(context, 1)).build())
        .addAction(Notification.Action.Builder(null, "Disagree", agreeAction.disagreeAction.getPendingIntent(context, 2)).build())
        .build()
    manager.notify(PRIVACY_POLICY_NOTIFICATION_ID, notification)
}
