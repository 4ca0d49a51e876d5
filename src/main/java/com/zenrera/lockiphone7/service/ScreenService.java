/*
 * Keeps a screen-off and screen-on receiver for the service's whole lifetime. On each event, while
 * AppSettings reports the lock enabled, it starts LockService, and screen-on starts carry the
 * action "time".
 */
package com.zenrera.lockiphone7.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import unnamed.AppSettings;

/**
 * Shows the lock screen when the screen goes off, and refreshes its clock when the screen comes on.
 */
public class ScreenService extends Service {

    /**
     * Reads AppSettings again on each event, so turning the lock off takes effect without
     * restarting this service.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (new AppSettings(context).isEnabled()) {
                Intent lock = new Intent(context, LockService.class);
                if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    lock.setAction("time");
                }
                context.startService(lock);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen on and off broadcasts reach only receivers registered at run time, so the
        // receiver is registered here and removed in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }
}
