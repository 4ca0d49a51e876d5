/*
 * Robolectric tests that drive ActivityMain through its views and read the results back from a
 * separate AppSettings on the same application, so they check what was stored. They cover each
 * switch and row, the passcode round trip through ActivityPin with a cancelled and then an
 * accepted result, the refusal of empty dialog text, and four paths through the rate dialog on
 * back.
 */
package com.zenrera.lockiphone7;

import static com.zenrera.lockiphone7.TestApp.app;
import static com.zenrera.lockiphone7.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppSettings;

/** The settings on the launcher screen, and the rate dialog when leaving it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    private final AppSettings settings = new AppSettings(app());

    private static ActivityMain launch() {
        // setup takes the activity through create, start and resume, so onCreate has bound every
        // switch before a test clicks.
        return Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /**
     * Both text rows open the same dialog layout, so the edit field and OK button ids are the same
     * for either row. idle lets posted work run before the caller asserts.
     */
    private static void enterText(ActivityMain main, int row, String text) {
        main.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_text_slide)).setText(text);
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();
    }

    @Test
    public void eachSwitchAndRowWritesItsSetting() {
        ActivityMain main = launch();
        for (int id : new int[]{R.id.sw_enabled, R.id.sw_sound, R.id.sw_vibration, R.id.sw_format}) {
            // One click flips each switch from its stored value, so the false assertions expect
            // these four settings to start out true.
            main.findViewById(id).performClick();
        }
        assertFalse(settings.isEnabled());
        assertFalse(settings.isSound());
        assertFalse(settings.isVibration());
        assertFalse(settings.isFormat());

        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.sw_lock).performClick();
        ShadowActivity.IntentForResult pin = shadow.getNextStartedActivityForResult();
        assertEquals(ActivityPin.class.getName(), pin.intent.getComponent().getClassName());
        // A cancelled result must uncheck the switch and leave the lock setting off; the second
        // attempt returns OK and turns it on.
        shadow.receiveResult(pin.intent, Activity.RESULT_CANCELED, null);
        assertFalse(((CompoundButton) main.findViewById(R.id.sw_lock)).isChecked());
        assertFalse(settings.isLockEnabled());
        main.findViewById(R.id.sw_lock).performClick();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertTrue(settings.isLockEnabled());

        enterText(main, R.id.tv_text_slide, "swipe");
        enterText(main, R.id.tv_text_name, "Ana");
        assertEquals("swipe", settings.getTextSlide());
        assertEquals("Ana", settings.getTextName());

        main.findViewById(R.id.tv_wallpaper).performClick();
        assertEquals(ActivityWallpaper.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_notification_access).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void slideTextDialogRefusesEmptyText() {
        ActivityMain main = launch();
        enterText(main, R.id.tv_text_slide, "");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog stays open and the slide text keeps its default value.
        assertEquals("slide to unlock", settings.getTextSlide());
    }

    @Test
    public void backAsksForARatingOnceAndThenFinishesAtOnce() {
        ActivityMain back = launch();
        // First case: backing out of the dialog itself still finishes the activity once the main
        // looper has run.
        back.onBackPressed();
        ShadowDialog.getLatestDialog().onBackPressed();
        idle();
        assertTrue(back.isFinishing());

        ActivityMain later = launch();
        later.onBackPressed();
        // The "later" and "sure" buttons each finish the activity at once, and "sure" also opens
        // the app's own store page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_later).performClick();
        assertTrue(later.isFinishing());

        ActivityMain rating = launch();
        rating.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_sure).performClick();
        assertTrue(rating.isFinishing());
        assertEquals("market://details?id=" + app().getPackageName(), shadowOf(app()).getNextStartedActivity().getDataString());

        ActivityMain rated = launch();
        // After a rating, back finishes without a new dialog: the latest dialog is still the one
        // from the previous case.
        rated.onBackPressed();
        assertTrue(rated.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }
}
