/*
 * Forwards the device's notifications to the app as broadcasts and carries out cancel commands
 * sent back. Each posted notification becomes an AppItem holding its id, small icon as PNG bytes,
 * title and text, broadcast as "add_notification". Each removal broadcasts just the id as
 * "delete_notification_by_system". A permission-guarded CommandReceiver, registered in onCreate
 * and dropped in onDestroy, answers "request_notification" by resending each active notification
 * and "delete_notification_by_user" by cancelling one id or, for -1, all of them.
 */
package com.zenrera.lockiphone7.service;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.io.ByteArrayOutputStream;

import unnamed.AppItem;

public class NLService extends NotificationListenerService {
    /** Held only by this app; the receivers of its notification broadcasts take them from its holders alone. */
    public static final String PERMISSION =
            "com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.permission.NOTIFICATIONS";

    private void sendNotificationInfo(StatusBarNotification sbn) {
        AppItem item = new AppItem();
        // The notification id becomes the item's position, which LockService uses to deduplicate
        // and remove rows.
        item.setPosition(sbn.getId());
        //Get icon
        String packageName = sbn.getPackageName();
        // The small-icon resource id belongs to the posting app, so it is resolved through that
        // package's Resources rather than this app's.
        int iconId = sbn.getNotification().extras.getInt(Notification.EXTRA_SMALL_ICON);
        try {
            Resources resources = getPackageManager().getResourcesForApplication(packageName);
            // Drawables that are not BitmapDrawable fail this cast. The catch below then leaves
            // the item without an icon, while the title and text are still sent.
            Bitmap bitmap = ((BitmapDrawable) resources.getDrawable(iconId)).getBitmap();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect. The bytes, unlike a Bitmap,
            // can travel inside the broadcast's serializable item.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            item.setIcon(stream.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Get title, content
        Bundle extras = sbn.getNotification().extras;
        if (extras != null) {
            Object text = sbn.getNotification().extras.get(Notification.EXTRA_TEXT);
            // toString turns a styled CharSequence into plain text.
            if (text != null) item.setText(text.toString());

            Object title = sbn.getNotification().extras.get(Notification.EXTRA_TITLE);
            if (title != null) item.setTitle(title.toString());
        }
        Intent intent = new Intent("add_notification");
        // setPackage limits delivery to this app's receivers.
        intent.setPackage(getPackageName());
        intent.putExtra("data", item);
        sendBroadcast(intent);
    }

    private CommandReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new CommandReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("request_notification");
        intentFilter.addAction("delete_notification_by_user");
        registerReceiver(receiver, intentFilter, PERMISSION, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Entries without a Notification object are not forwarded.
        if (sbn.getNotification() != null) {
            sendNotificationInfo(sbn);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Intent intent = new Intent("delete_notification_by_system");
        intent.setPackage(getPackageName());
        // Only the id is sent, and LockService matches it against each item's position.
        intent.putExtra("data", sbn.getId());
        sendBroadcast(intent);
    }

    class CommandReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("request_notification")) {
                    StatusBarNotification[] notifications = getActiveNotifications();
                    for (StatusBarNotification notification : notifications) {
                        sendNotificationInfo(notification);
                    }
                } else if (action.equals("delete_notification_by_user")) {
                    // A missing extra defaults to 1. The value -1, sent by the lock screen's
                    // clear-all button, cancels everything.
                    int id = intent.getIntExtra("data", 1);
                    if (id == -1) {
                        cancelAllNotifications();
                    } else {
                        // Cancelled under its own package and tag; from Lollipop on, a listener that targets it
                        // cancels by key alone.
                        for (StatusBarNotification notification : getActiveNotifications()) {
                            // Every active notification carrying this id is cancelled, whichever
                            // package posted it.
                            if (notification.getId() == id) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    cancelNotification(notification.getKey());
                                } else {
                                    cancelNotification(notification.getPackageName(), notification.getTag(), id);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
