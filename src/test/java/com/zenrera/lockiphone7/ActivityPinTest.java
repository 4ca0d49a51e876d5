/*
 * Tests ActivityPin by opening it with the intent that ActivityMain's passcode switch sends, then
 * typing on its keypad and reading the title and the stored passcode. The flow checked is the old
 * passcode, then a new passcode, then the same new passcode again. A matching repeat gives
 * RESULT_OK, and cancel gives RESULT_CANCELED.
 */
package com.zenrera.lockiphone7;

import static com.zenrera.lockiphone7.TestApp.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppSettings;

/** ActivityPin, opened by ActivityMain's passcode switch. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPinTest {
    /**
     * Indexed by digit value, so DIGITS[7] is the view for 7.
     */
    private static final int[] DIGITS = {R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6,
            R.id.tv7, R.id.tv8, R.id.tv9};
    private final AppSettings settings = new AppSettings(app());

    private static ActivityPin open() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.sw_lock).performClick();
        return Robolectric.buildActivity(ActivityPin.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    private static void type(ActivityPin pin, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns the character into its index, e.g. '5' minus '0' is 5.
            pin.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    private static String title(ActivityPin pin) {
        return ((TextView) pin.findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void checksTheOldPasscodeThenStoresANewOneEnteredTwice() {
        settings.setPass("1234");
        ActivityPin pin = open();
        type(pin, "1234");
        assertEquals("Enter new passcode", title(pin));
        type(pin, "5678");
        assertEquals("Re-enter passcode", title(pin));
        // A repeat that does not match starts the new passcode over and keeps the old one stored.
        type(pin, "5679");
        assertEquals("Enter new passcode", title(pin));
        assertEquals("1234", settings.getPass());
        // Eight digits enter the new passcode and its repeat in one go.
        type(pin, "56785678");
        assertEquals("5678", settings.getPass());
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
    }

    @Test
    public void aWrongFourthDigitKeepsCheckingTheOldPasscode() {
        settings.setPass("1234");
        ActivityPin pin = open();
        // After a wrong old passcode the title stays on checking it, so the digits typed next are
        // not taken as a new passcode.
        type(pin, "1235");
        assertEquals("Enter passcode", title(pin));
        type(pin, "56785678");
        assertEquals("1234", settings.getPass());
        assertFalse(pin.isFinishing());
    }

    @Test
    public void cancelGivesUp() {
        ActivityPin pin = open();
        pin.findViewById(R.id.tvCancel).performClick();
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pin).getResultCode());
        // The stored passcode stays empty.
        assertEquals("", settings.getPass());
    }
}
