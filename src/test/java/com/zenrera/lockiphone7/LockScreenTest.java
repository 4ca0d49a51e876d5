/*
 * Robolectric tests of the lock window that LockService shows, driven by view clicks, touch events
 * and broadcasts under native graphics. lock returns a controller for a running LockService, and
 * window returns the window's root view. The tests check the clock, name and battery text,
 * unlocking with and without a passcode, the notification lists and their removal, ignoring
 * another app's broadcasts, the camera page, the control panel and the shimmering slide text.
 */
package com.zenrera.lockiphone7;

import static com.zenrera.lockiphone7.TestApp.app;
import static com.zenrera.lockiphone7.TestApp.draw;
import static com.zenrera.lockiphone7.TestApp.idle;
import static com.zenrera.lockiphone7.TestApp.lock;
import static com.zenrera.lockiphone7.TestApp.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;
import com.zenrera.lockiphone7.service.LockService;
import com.zenrera.lockiphone7.service.NLService;
import com.zenrera.lockiphone7.service.ScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.AppItem;
import unnamed.AppSettings;
import unnamed.LockScreenPagerAdapter;

/** The lock window that ScreenService starts when the screen goes off. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LockScreenTest {
    /**
     * Shares the stored settings with the app, so values set here before lock() are the ones the
     * window starts from.
     */
    private final AppSettings settings = new AppSettings(app());

    private static String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    private static int image(View window, int id) {
        // Returns the resource id that the image's current drawable was loaded from, so drawable
        // states can be compared by id.
        return shadowOf(((ImageView) window.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are the same instant; idle after each event lets posted
        // layout and scroll work run.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 4; i++) {
            // Four equal moves, then a release at the end point; going from x 20 to 300, the moves
            // land at 90, 160, 230 and 300.
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void tap(View window, int... ids) {
        for (int id : ids) {
            window.findViewById(id).performClick();
        }
        // Idles once after all the clicks rather than after each one.
        idle();
    }

    @Test
    public void screenOffShowsClockNameAndBatteryAndScreenOnRefreshesTheClock() {
        settings.setFormat(false);
        settings.setTextName("Kim's phone");
        ServiceController<LockService> lock = lock();
        View window = window();
        // In 12-hour format the clock reads like 09:05 PM, with case ignored.
        assertTrue(text(window, R.id.tvClock).matches("(?i)\\d\\d:\\d\\d [ap]m"));
        assertEquals("Kim's phone", text(window, R.id.tv_phone_name_out));
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 21).putExtra("scale", 50));
        idle();
        // Level 21 on a scale of 50 shows as 21 * 100 / 50 = 42 percent.
        assertEquals("42%", text(window, R.id.tv_per_pin_out));

        settings.setFormat(true);
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // Screen on must make ScreenService start LockService with the action "time"; passing that
        // intent to the running service redraws the clock in 24-hour form.
        Intent time = shadowOf(app()).getNextStartedService();
        assertEquals("time", time.getAction());
        lock.withIntent(time).startCommand(0, 2);
        assertTrue(text(window, R.id.tvClock).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void screenOffWithTheLockDisabledShowsNoLock() {
        settings.setEnabled(false);
        Robolectric.buildService(ScreenService.class).create();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // With the lock disabled, the receiver starts nothing.
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void withoutPasscodeDraggingToTheKeypadPageUnlocks() {
        ServiceController<LockService> lock = lock();
        // A rightward drag across the pager reaches the keypad page, which, with no passcode set,
        // stops the service by itself.
        drag(window().findViewById(R.id.vpLock), 20, 200, 300, 200);
        assertTrue(shadowOf(lock.get()).isStoppedBySelf());
    }

    @Test
    public void withPasscodeOnlyTheRightDigitsUnlock() {
        settings.setPass("1234");
        settings.setLockEnabled(true);
        // Gives any media the player loads a duration of 100 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ServiceController<LockService> lock = lock();
        View window = window();
        ((ViewPager) window.findViewById(R.id.vpLock)).setCurrentItem(0);
        idle();
        assertFalse(shadowOf(lock.get()).isStoppedBySelf());

        tap(window, R.id.tv1, R.id.tv2, R.id.tv3);
        // Three digits fill the third dot.
        assertEquals(R.drawable.shape_num, image(window, R.id.imPass3));
        tap(window, R.id.tv5);
        // A wrong fourth digit empties the dots again, vibrates and leaves the lock running.
        assertEquals(R.drawable.shap_no_num, image(window, R.id.imPass1));
        assertNotNull(shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        assertNull(shadowOf(app()).getNextStoppedService());

        // Clear removes the 9, so only 1, 2, 3, 4 count and the lock service stops.
        tap(window, R.id.tv9, R.id.tvClear, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4);
        assertEquals(LockService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void notificationsAreListedAndLeaveAndClearAllCancelsThem() {
        lock();
        View window = window();
        NLService listener = Robolectric.buildService(NLService.class).create().get();
        ShadowNotificationListenerService shadow = shadowOf(listener);
        // Registers notification 7 as active on the listener's shadow, then posts it so the lock
        // window receives it.
        shadow.addActiveNotification("com.example.mail", 7, new Notification.Builder(app())
                .setContentTitle("New mail").setContentText("Hello").setSmallIcon(R.drawable.icon).build());
        StatusBarNotification posted = listener.getActiveNotifications()[0];
        listener.onNotificationPosted(posted);
        idle();
        ListView list = window.findViewById(R.id.lv_noti);
        assertEquals(1, list.getAdapter().getCount());
        // The posted notification shows in both lists.
        assertEquals(1, ((ListView) window.findViewById(R.id.lv_notification)).getAdapter().getCount());
        assertEquals("New mail", text(list.getAdapter().getView(0, null, list), R.id.tv_item_title_noti));

        listener.onNotificationRemoved(posted);
        idle();
        assertEquals(0, list.getAdapter().getCount());

        shadow.addActiveNotification("com.example.chat", 8, posted.getNotification());
        // The user-removal broadcast carries the id in "data"; only notification 8 must be
        // cancelled, leaving 7.
        app().sendBroadcast(new Intent("delete_notification_by_user").putExtra("data", 8));
        idle();
        assertEquals(7, listener.getActiveNotifications()[0].getId());
        assertEquals(1, listener.getActiveNotifications().length);

        // Clear all cancels every remaining active notification.
        tap(window, R.id.im_clear_all);
        assertEquals(0, listener.getActiveNotifications().length);
    }

    @Test
    public void anotherAppCanNeitherListNorClearNotifications() throws Exception {
        lock();
        NLService listener = Robolectric.buildService(NLService.class).create().get();
        shadowOf(listener).addActiveNotification("com.example.mail", 7, new Notification.Builder(app())
                .setSmallIcon(R.drawable.icon).build());
        PackageInfo otherApp = new PackageInfo();
        otherApp.packageName = "com.example.other";
        otherApp.applicationInfo = new ApplicationInfo();
        otherApp.applicationInfo.packageName = otherApp.packageName;
        shadowOf(app().getPackageManager()).installPackage(otherApp);
        Context other = app().createPackageContext("com.example.other", 0);
        // Broadcasts sent from another package's context must be ignored: nothing is listed and
        // notification 7 stays active.
        other.sendBroadcast(new Intent("add_notification"));
        other.sendBroadcast(new Intent("delete_notification_by_user").putExtra("data", -1));
        idle();
        assertEquals(0, ((ListView) window().findViewById(R.id.lv_noti)).getAdapter().getCount());
        assertEquals(1, listener.getActiveNotifications().length);
    }

    @Test
    public void aNotificationBeforeItsPageIsBuiltIsLeftToThePagesRequest() {
        // No page built yet: the broadcast is dropped, not a crash.
        new LockScreenPagerAdapter(app(), settings);
        app().sendBroadcast(new Intent("add_notification").putExtra("data", new AppItem()));
        idle();
    }

    @Test
    public void cameraPageTakesAndShowsAPictureAndCloseReopensTheCamera() {
        lock();
        View window = window();
        ((ViewPager) window.findViewById(R.id.vpLock)).setCurrentItem(2);
        idle();
        assertEquals(View.GONE, window.findViewById(R.id.view_start).getVisibility());

        tap(window, R.id.im_action);
        // Exactly one picture file must appear in the LockOS10 folder of external storage.
        File[] pictures = new File(Environment.getExternalStorageDirectory(), "LockOS10").listFiles();
        assertEquals(1, pictures.length);
        assertEquals(View.VISIBLE, window.findViewById(R.id.im_preview).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.view_start).getVisibility());

        // Close hides the preview and view_start again.
        tap(window, R.id.im_close);
        assertEquals(View.GONE, window.findViewById(R.id.im_preview).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.view_start).getVisibility());
    }

    @Test
    public void controlPanelSlidesUpOverTheBlurAndItsControlsAct() {
        lock();
        View window = window();
        // Lets up to one second of delayed main-looper work run before the drag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Drags up at x 160 from 10 px above the bottom edge to 60 px from the top.
        drag(window, 160, window.getHeight() - 10, 160, 60);
        assertEquals(R.drawable.ic_close_control, image(window, R.id.im_open));
        assertEquals(View.VISIBLE, window.findViewById(R.id.my_view).getVisibility());

        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        boolean wifiOn = wifi.isWifiEnabled();
        // The Wi-Fi toggle flips the radio, and its activated state follows through
        // ControlPanel.showStates.
        tap(window, R.id.tv_wifi);
        assertEquals(!wifiOn, wifi.isWifiEnabled());
        assertEquals(!wifiOn, window.findViewById(R.id.tv_wifi).isActivated());

        // The camera shortcut closes the panel, turning the icon back to its open form.
        tap(window, R.id.tv_camera);
        assertEquals(R.drawable.ic_open_control, image(window, R.id.im_open));
        assertEquals(View.GONE, window.findViewById(R.id.view_start).getVisibility());
    }

    @Test
    public void slideTextShimmersOnceLaidOut() {
        // Frames then come only as the test moves the clock on.
        ShadowChoreographer.setPaused(true);
        lock();
        // Runs 20 ms of main-looper time so the window can lay out before the first capture.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        View shimmer = window().findViewById(R.id.tvShimmer);
        Bitmap before = draw(shimmer);
        // Forty frames of 16 ms move the clock on by 640 ms; the drawn text must then differ from
        // the first capture.
        for (int frame = 0; frame < 40; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        assertFalse(before.sameAs(draw(shimmer)));
    }
}
