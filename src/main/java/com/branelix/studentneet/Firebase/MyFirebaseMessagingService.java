/*
 * Turns each incoming Firebase Cloud Messaging message into one local notification that opens
 * NotificationsActivity when tapped. The tap intent and, on Android 8.0 and later, the channel are
 * set up first, since the builder needs both. The body text comes from the data payload if it has
 * entries, otherwise from the notification body. If the message has neither, the text of the empty
 * data map is shown instead.
 */
package com.branelix.studentneet.Firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.branelix.studentneet.Activity.NotificationsActivity;
import com.branelix.studentneet.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Tag for every Log.d call in this class.
     */
    private static final String TAG = "ContentValues";
    /**
     * Channel ID that is both registered and passed to each builder; the two must stay equal or
     * the notification has no channel on Android 8.0 and later.
     */
    private static final String CHANNEL_ID = "default";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        Intent resultIntent = new Intent(this, NotificationsActivity.class);
        // NEW_TASK together with CLEAR_TASK makes a tap drop the app's existing task and start
        // NotificationsActivity as the root of a fresh one.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 and flags 0 on every call mean each message reuses the same PendingIntent
        // slot for this intent.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, resultIntent, 0);

        // Notification channels exist only from API 26, and notifications posted there without a
        // registered channel are not shown. Creating a channel whose ID already exists does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager channelMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            channelMgr.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "ExampleEdu NEET 2021 App", NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The data payload wins over the notification payload. Its map is shown through
        // Map.toString, so a payload of title=Hi and body=Test appears as text like {title=Hi,
        // body=Test}.
        if(remoteMessage.getData().size()>0) {


                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
                mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("ExampleEdu NEET 2021 App")
                        .setContentText(remoteMessage.getData().toString())
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        .setContentIntent(resultPendingIntent)
                        .setAutoCancel(true);
                NotificationManager mNotifyMgr =
                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // The ID is a fixed 1 in all three branches, so each new message replaces the
                // previous notification rather than adding another.
                int notificationID = 1;
                mNotifyMgr.notify(notificationID, mBuilder.build());

        }else if(remoteMessage.getNotification()!=null){
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("ExampleEdu NEET 2021 App")
                    .setContentText(remoteMessage.getNotification().getBody())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true);
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            int notificationID = 1;
            mNotifyMgr.notify(notificationID, mBuilder.build());



        }else{


            // Reached only when the data map is empty and there is no notification part, so the
            // text is just the empty map's string form.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            mBuilder.setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("ExampleEdu NEET 2021 App")
                    .setContentText(remoteMessage.getData().toString())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true);
            NotificationManager mNotifyMgr =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            int notificationID = 1;
            mNotifyMgr.notify(notificationID, mBuilder.build());
        }

    }



}
