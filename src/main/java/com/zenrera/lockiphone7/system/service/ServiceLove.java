package com.zenrera.lockiphone7.system.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;
import com.zenrera.lockiphone7.system.AcAD;
import com.zenrera.lockiphone7.system.broadcast.BroadcastKillMe;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;
import java.util.Random;

import unnamed.AppInfoFetchTask;
import unnamed.AppGroup;
import unnamed.NotificationSettings;
import unnamed.ImageDownloader;

public class ServiceLove extends Service {

    private Handler handler;
    private Runnable tickRunnable;
    private int tickCount;
    private NotificationSettings config;
    private NotificationManager notificationManager;
    private String extraKey = "count";
    private int appIndex;
    private BroadcastKillMe killReceiver;
    public static InterstitialAd interstitialAd;

    public ServiceLove() {
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                tickCount++;
                // Every 60 ticks: show the next promoted app and reload the config
                if (tickCount >= 60) {
                    tickCount = 0;
                    if (ImageDownloader.isOnline(ServiceLove.this)) {
                        boolean can = true;
                        for (String pn : config.getNotNotifications()) {
                            if (pn.equals(getPackageName())) {
                                can = false;
                                break;
                            }
                        }
                        if (config.getNotifications().size() > 0) {
                            if (config.getShowNoti().equals("yes") && can) {
                                appIndex++;
                                if (appIndex >= config.getNotifications().size()) {
                                    appIndex = 0;
                                }
                                fetchNextIcon();
                            }
                        }
                        loadConfig();
                    }else{
                        tickCount = 30;
                    }
                }
                handler.postDelayed(this, config.getTime());
            }
        };
    }


    private void loadConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    URL url = new URL("https://docs.google.com/document/u/0/d/DOCUMENT_ID/export?format=txt");
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
                        String inputLine;
                        while ((inputLine = in.readLine()) != null) {
                            result += inputLine;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!result.isEmpty()) {
                    Type type = new TypeToken<NotificationSettings>() {
                    }.getType();
                    config = new Gson().fromJson(result, type);
                }
                if (config == null) {
                    config = new NotificationSettings(15000);
                }
            }
        }).start();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        handler.post(tickRunnable);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        config = new NotificationSettings(15000);
        loadConfig();
        killReceiver = new BroadcastKillMe();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("kill.KILL_ME");
        filter.addAction("KILL_NOTIFICATION");
        registerReceiver(killReceiver, filter);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.id_full));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(tickRunnable);
        sendBroadcast(new Intent("kill.KILL_ME"));
        unregisterReceiver(killReceiver);
    }

    private void fetchNextIcon() {
        // Skip apps that are excluded for this package
        boolean can = true;
        for (AppGroup group : config.getNotItems()) {
            if (group.getName().equals(getPackageName())) {
                for (String packName : group.getApps()) {
                    if (packName.equals(config.getNotifications().get(appIndex))) {
                        can = false;
                        break;
                    }
                }
            }
        }
        if (can) {
            AppInfoFetchTask appInfoFetchTask = new AppInfoFetchTask(new AppInfoFetchTask.AppInfoCallback() {
                @Override
                public void onAppInfoLoaded(String title, Bitmap icon) {
                    showInstallNotification(config.getNotifications().get(appIndex), title, icon, shouldAutoCancel());
                }
            });
            appInfoFetchTask.execute(config.getNotifications().get(appIndex));
        }
    }

    private boolean shouldAutoCancel() {
        Random random = new Random();
        int i = random.nextInt(10);
        if (i > 3) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                boolean can = true;
                for (String pn : config.getNotNotifications()) {
                    if (pn.equals(getPackageName())) {
                        can = false;
                        break;
                    }
                }
                if (action.equals(getPackageName() + "showadmob") && config.getShowAdmob().equals("yes") && can) {
                    if(interstitialAd.isLoaded()){
                        Intent in = new Intent(this, AcAD.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(in);
                    }else {
                        AdRequest adRequest = new AdRequest.Builder()
                                .build();
                        interstitialAd.loadAd(adRequest);
                    }
                }
            }
            final int count = intent.getIntExtra(extraKey, -1);
            if (count != -1) {
                notificationManager.cancel(count);
                final String appPackageName = intent.getStringExtra("data");
                if (appPackageName != null) {
                    ImageDownloader.openAppPage(this, appPackageName);
                }
            }
        }
        return START_STICKY;
    }

    private void showInstallNotification(final String packageName, final String appName, final Bitmap appIcon, final boolean autoCancel) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        // Only notify about apps that are not installed yet
        boolean can = true;
        for (ResolveInfo info : list) {
            if (info.activityInfo.packageName.equals(packageName)) {
                can = false;
                break;
            }
        }
        if (!can) {
            return;
        }
        Intent intentKill = new Intent("KILL_NOTIFICATION");
        intentKill.putExtra("data", appIndex);
        sendBroadcast(intentKill);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent in = new Intent(ServiceLove.this, ServiceLove.class);
                in.putExtra(extraKey, (appIndex + 19));
                in.putExtra("data", packageName);
                PendingIntent pi = PendingIntent.getService(ServiceLove.this, (appIndex + 19), in, PendingIntent.FLAG_ONE_SHOT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Notification notification = new Notification.Builder(ServiceLove.this)
                            .setContentTitle(appName)
                            .setContentText("Install now.")
                            .setSmallIcon(R.drawable.icon)
                            .setLargeIcon(appIcon)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .build();
                    if (!autoCancel) {
                        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
                    } else {
                        notification.flags = Notification.FLAG_AUTO_CANCEL;
                    }
                    notification.contentIntent = pi;
                    notificationManager.notify((appIndex + 19), notification);
                } else {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(ServiceLove.this)
                            .setSmallIcon(R.drawable.icon)
                            .setContentTitle(appName)
                            .setContentText("Install now.")
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setAutoCancel(autoCancel)
                            .setContentIntent(pi);
                    notificationManager.notify((appIndex + 19), builder.build());
                }
            }
        }, 500);
    }
}
