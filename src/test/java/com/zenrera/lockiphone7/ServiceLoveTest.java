/*
 * Drives ServiceLove under Robolectric through its promotion notification, the ad activity it
 * opens when the screen turns on, its restart after being destroyed, and the broadcast that
 * cancels one promotion. Web addresses are answered from bytes handed to TestApp.serve, so nothing
 * reaches the network. idle() drains the main looper so that broadcasts and posted work have run
 * before each assertion.
 */
package com.zenrera.lockiphone7;

import static com.zenrera.lockiphone7.TestApp.app;
import static com.zenrera.lockiphone7.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;
import com.zenrera.lockiphone7.system.AcAD;
import com.zenrera.lockiphone7.system.service.ServiceLove;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** ServiceLove's promotion notifications, its interstitial ad and its restart. */
@RunWith(RobolectricTestRunner.class)
public class ServiceLoveTest {
    /**
     * The one package id that links the served config, the store page address and the expected
     * market link.
     */
    private static final String GAME = "com.example.game";
    private final NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void tickPostsTheServedAppsNotificationWhichOpensItsStorePage() throws Exception {
        // The config names GAME as the app to promote. The expected title comes from the store
        // page's og:title below, not from this config.
        TestApp.serve(TestApp.CONFIG_URL, ("{\"time\":10,\"notifications\":[\"" + GAME + "\"],\"notNotifications\":[],"
                + "\"notItems\":[],\"showNoti\":\"yes\",\"showAdmob\":\"yes\"}").getBytes());
        TestApp.serve("https://play.google.com/store/apps/details?id=" + GAME, ("<html><head>"
                + "<meta property=\"og:title\" content=\"Space Game\"><meta property=\"og:image\" "
                + "content=\"https://img.example/game.png\"></head></html>").getBytes());
        // The og:image address is answered with the app's own icon bytes, so the image fetch
        // yields a decodable PNG.
        TestApp.serve("https://img.example/game.png", Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png")));
        ServiceController<ServiceLove> love = Robolectric.buildService(ServiceLove.class).create();
        ShadowNotificationManager notifications = shadowOf(manager);
        // Polls up to 500 rounds. Thread.sleep gives work on other threads time to finish, while
        // each round moves the main looper on by a second to run what it has scheduled.
        for (int i = 0; i < 500 && notifications.getNotification(19) == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        Notification promotion = notifications.getNotification(19);
        assertEquals("Space Game", promotion.extras.getString(Notification.EXTRA_TITLE));

        // Delivers the promotion's content intent to the service as a start command, as a tap
        // would. The test expects this to remove notification 19 and open the store through a
        // market: link.
        love.withIntent(shadowOf(promotion.contentIntent).getSavedIntent()).startCommand(0, 2);
        assertNull(notifications.getNotification(19));
        assertEquals("market://details?id=" + GAME, shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void screenOnOpensTheAdWhichFinishesOnceClosed() {
        ServiceController<ServiceLove> love = Robolectric.buildService(ServiceLove.class).create();
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // Robolectric only records services started with startService, so the intent the screen-on
        // broadcast caused is handed to the service by hand.
        love.withIntent(shadowOf(app()).getNextStartedService()).startCommand(0, 2);
        Intent ad = shadowOf(app()).getNextStartedActivity();
        assertEquals(AcAD.class.getName(), ad.getComponent().getClassName());
        // The ad stub's show() posts onAdClosed to the main looper, so the idle() that follows
        // runs it, and only then is the activity expected to be finishing.
        AcAD activity = Robolectric.buildActivity(AcAD.class, ad).setup().get();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDestroyedServiceLoveIsStartedAgain() {
        Robolectric.buildService(ServiceLove.class).create().destroy();
        idle();
        assertEquals(ServiceLove.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        // The destroyed one ticks no more.
        assertEquals(Duration.ZERO, shadowMainLooper().getNextScheduledTaskTime());
    }

    @Test
    public void killNotificationCancelsThePromotionOfThatIndex() {
        Robolectric.buildService(ServiceLove.class).create();
        Notification notification = new Notification.Builder(app()).setSmallIcon(R.drawable.icon).build();
        manager.notify(21, notification);
        manager.notify(22, notification);
        // Index 3 must cancel notification 22 and leave 21, which pins down which id the service
        // derives from the index.
        app().sendBroadcast(new Intent("KILL_NOTIFICATION").putExtra("data", 3));
        idle();
        assertNull(shadowOf(manager).getNotification(22));
        assertNotNull(shadowOf(manager).getNotification(21));
    }
}
