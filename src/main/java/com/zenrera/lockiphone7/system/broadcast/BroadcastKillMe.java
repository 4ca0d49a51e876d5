package com.zenrera.lockiphone7.system.broadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenrera.lockiphone7.system.service.ServiceLove;

/**
 * ServiceLove's receiver: asks for the interstitial ad on screen on, starts ServiceLove again once it is killed,
 * and cancels the promotion notification that ServiceLove is about to replace.
 */
public class BroadcastKillMe extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Intent in = new Intent(context, ServiceLove.class);
            // The action is prefixed with the package name, e.g. "<package>showadmob".
            in.setAction(context.getPackageName() + "showadmob");
            context.startService(in);
        } else if ("kill.KILL_ME".equals(action)) {
            context.startService(new Intent(context, ServiceLove.class));
        } else if ("KILL_NOTIFICATION".equals(action)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The id cancelled is the "data" extra plus 19: data 3 cancels 22, and a missing extra
            // cancels 19.
            manager.cancel(intent.getIntExtra("data", 0) + 19);
        }
    }
}
