/*
 * Follows the start path end to end. Launching ActivityMain must start ServiceLove and then
 * ScreenService, and once both are created, a screen-off broadcast must make ScreenService start
 * LockService. Finally it renders ActivityMain and the lock window to image files with native
 * graphics and prints their paths.
 */
package com.zenrera.lockiphone7;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zenrera.lockiphone7.service.LockService;
import com.zenrera.lockiphone7.service.ScreenService;
import com.zenrera.lockiphone7.system.service.ServiceLove;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

/** The app's start (README): the launcher opens ActivityMain, which starts the services; screen off shows the lock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherStartsServicesAndScreenOffShowsTheLock() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ShadowApplication app = shadowOf(TestApp.app());
        // Started services are taken off the queue in the order onCreate started them.
        Intent love = app.getNextStartedService();
        Intent screen = app.getNextStartedService();
        assertEquals(ServiceLove.class.getName(), love.getComponent().getClassName());
        assertEquals(ScreenService.class.getName(), screen.getComponent().getClassName());
        Robolectric.buildService(ServiceLove.class, love).create().startCommand(0, 1);
        // Creating ScreenService runs its onCreate, which registers the screen receiver before the
        // broadcast is sent.
        Robolectric.buildService(ScreenService.class, screen).create().startCommand(0, 2);

        TestApp.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestApp.idle();
        Intent lock = app.getNextStartedService();
        assertEquals(LockService.class.getName(), lock.getComponent().getClassName());
        // LockService gets the intent the receiver built; idle runs its posted work before the
        // window is fetched.
        Robolectric.buildService(LockService.class, lock).create().startCommand(0, 3);
        TestApp.idle();
        View window = TestApp.window();

        // The paths are printed so the images can be viewed; nothing is asserted about them.
        System.out.println("ActivityMain: " + TestApp.screenshot(main.getWindow().getDecorView(), "activity_main").getAbsolutePath());
        System.out.println("Lock screen: " + TestApp.screenshot(window, "lock_screen").getAbsolutePath());
    }
}
