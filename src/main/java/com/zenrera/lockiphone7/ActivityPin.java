/*
 * Runs a four-digit passcode screen over a blurred copy of the stored wallpaper. If a passcode is
 * stored, the user first types it, and onEnterDigit checks it. After that, or straight away when
 * none is stored, onConfirmDigit collects the new code twice and saves it to AppSettings when both
 * entries match. digitCount is shared by both phases and drives the four dot indicators, while
 * settingNewPasscode decides which handler onClick sends digit keys to. Cancel returns
 * RESULT_CANCELED and a saved code returns RESULT_OK; both show the interstitial ad first if it
 * has loaded.
 */
package com.zenrera.lockiphone7;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;
import com.zenrera.lockiphone7.textcustom.TextIos;

import java.util.Arrays;

import unnamed.AppSettings;
import unnamed.BitmapBlur;
import unnamed.BitmapTarget;
import unnamed.ImageLoader;
import unnamed.Transition;

public class ActivityPin extends AppCompatActivity implements View.OnClickListener {
    /**
     * Digits typed while checking the existing passcode, kept as a string so it can be compared
     * directly with the stored one; emptied on a mismatch and by Clear.
     */
    private String enteredDigits = "";
    private ImageView[] dotViews;

    /**
     * Set once the old passcode has been verified, or from the start when none is stored; while
     * set, onClick routes digits to onConfirmDigit.
     */
    private boolean settingNewPasscode;
    /**
     * Digits entered in the current attempt, from 0 to 4; set back to 0 after each fourth digit
     * and by Clear.
     */
    private int digitCount;
    /**
     * Both arrays have length 4 and are filled at index digitCount - 1: firstPasscode holds the
     * first entry of the new code and this one holds the re-entry.
     */
    private int[] confirmPasscode;
    private int[] firstPasscode;
    /**
     * False while the first entry of the new code is being collected; set after its fourth digit
     * and cleared when the two entries differ.
     */
    private boolean firstEntryDone;

    private TextIos titleView;
    private AppSettings settings;
    private RelativeLayout passcodeLayout;
    private InterstitialAd interstitialAd;
    /**
     * A key's index in this array is the digit it enters, so a click on R.id.tv7 enters 7.
     */
    int[] tvIds = new int[]{
            R.id.tv0,
            R.id.tv1,
            R.id.tv2,
            R.id.tv3,
            R.id.tv4,
            R.id.tv5,
            R.id.tv6,
            R.id.tv7,
            R.id.tv8,
            R.id.tv9
    };

    // Checks the existing passcode before a new one may be set
    private void onEnterDigit(int digit) {
        digitCount++;

        // Because the count is reset at four, this guard only drops digits that arrive beyond the
        // fourth.
        if (digitCount < 5) {
            updateDots(digitCount);

            if (settingNewPasscode)
                return;

            enteredDigits += digit;

            // On the fourth digit the typed string is compared with the stored one; for example, a
            // stored "1234" and keys 1, 2, 3, 4 switch the screen into new-passcode mode.
            if (digitCount == 4) {
                if (enteredDigits.equals(settings.getPass())) {
                    settingNewPasscode = true;
                    titleView.setText("Enter new passcode");
                } else {
                    enteredDigits = "";
                    passcodeLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_pass_error));

                    if (settings.isVibration()) {
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (v.hasVibrator()) {
                            // Android reads this pattern as alternating off and on times in
                            // milliseconds, giving four 100 ms pulses; the -1 plays it once
                            // without repeating.
                            long[] pattern = {0, 100, 100, 100, 200, 100, 100, 100};
                            v.vibrate(pattern, -1);
                        }
                    }
                }

                // Runs on both match and mismatch, so the next four digits start a fresh attempt,
                // either the new code or a retry.
                digitCount = 0;
                updateDots(digitCount);
            }
        }
    }

    // Collects the new passcode twice and stores it when both entries match
    private void onConfirmDigit(int digit) {
        digitCount++;

        if (digitCount < 5) {
            updateDots(digitCount);

            if (firstEntryDone == false) {
                // digitCount has already been incremented, so the first digit lands at index 0.
                firstPasscode[digitCount - 1] = digit;

                if (digitCount == 4) {
                    firstEntryDone = true;
                    digitCount = 0;
                    updateDots(digitCount);

                    titleView.setText("Re-enter passcode");
                }
            } else {
                confirmPasscode[digitCount - 1] = digit;

                if (digitCount == 4) {
                    // Arrays.equals compares the two entries element by element.
                    if (Arrays.equals(firstPasscode, confirmPasscode)) {
                        Toast.makeText(this, "Set passcode complete", Toast.LENGTH_SHORT).show();
                        String pass = "";

                        // Joins the digits into the same string form that onEnterDigit compares
                        // against; for example, {1, 0, 2, 9} becomes "1029".
                        for (int i = 0; i < firstPasscode.length; i++) {
                            pass += firstPasscode[i];
                        }

                        settings.setPass(pass);
                        setResult(Activity.RESULT_OK, new Intent());
                        // The ad is shown only if it finished loading; otherwise the activity
                        // closes without it.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }

                        finish();
                    } else {
                        passcodeLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_pass_error));

                        titleView.setText("Enter new passcode");
                        // A mismatch restarts from the first entry, and the next four digits
                        // overwrite firstPasscode.
                        firstEntryDone = false;
                        digitCount = 0;
                        updateDots(digitCount);

                        if (settings.isVibration()) {
                            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            if (v.hasVibrator()) {
                                long[] pattern = {0, 100, 100, 100, 200, 100, 100, 100};
                                v.vibrate(pattern, -1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the first count dots and empties the rest; for example, a count of 2 fills dots 0 and
     * 1, and a count of 0 empties all four.
     */
    private void updateDots(int count) {
        for (int i = 0; i < dotViews.length; i++) {
            if (i < count) {
                dotViews[i].setImageResource(R.drawable.shape_num);
            } else {
                dotViews[i].setImageResource(R.drawable.shap_no_num);
            }
        }
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest
                .Builder()
                .addTestDevice("ME")
                .build();
        // Loading is asynchronous; the isLoaded checks before finishing decide whether the ad is
        // shown.
        interstitialAd.loadAd(adRequest);
    }

    private void initViews() {
        firstPasscode = new int[4];
        confirmPasscode = new int[4];

        final ImageView lockImage = findViewById(R.id.imLock);
        ImageLoader.with(this)
                .load(settings.getWallpaper())
                .asBitmap()
                .into(new BitmapTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        // Scales to 400 px wide and keeps the aspect ratio with integer division;
                        // for example, a 1080x1920 image becomes 400x711 before it is blurred with
                        // a radius of 25.
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 400, bitmap.getHeight() * 400 / bitmap.getWidth(), false);
                        lockImage.setImageBitmap(BitmapBlur.blur(scaled, 25));
                    }
                });

        for (int i : tvIds) {
            findViewById(i).setOnClickListener(this);
        }

        passcodeLayout = findViewById(R.id.ll6);
        int[] imIds = new int[]{
                R.id.imPass1,
                R.id.imPass2,
                R.id.imPass3,
                R.id.imPass4
        };

        // The dots also get this listener, but their ids match neither a switch case nor an entry
        // in tvIds, so tapping them does nothing.
        dotViews = new ImageView[4];
        for (int i = 0; i < imIds.length; i++) {
            dotViews[i] = findViewById(imIds[i]);
            dotViews[i].setOnClickListener(this);
        }

        findViewById(R.id.tvClear).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);

        titleView = findViewById(R.id.tvTitle);

        // With no stored passcode, the check of the old code is skipped and the new code is
        // collected straight away.
        if (settings.getPass().isEmpty()) {
            titleView.setText("Enter new passcode");
            settingNewPasscode = true;
        } else {
            titleView.setText("Enter passcode");
            settingNewPasscode = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clear leaves firstPasscode and firstEntryDone as they are, so during confirmation it
            // restarts only the current entry.
            case R.id.tvClear:
                digitCount = 0;
                enteredDigits = "";
                updateDots(digitCount);
                break;
            case R.id.tvCancel:
                setResult(Activity.RESULT_CANCELED, new Intent());
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                finish();
                break;
            default:
                // The matching index in tvIds is passed on as the digit value.
                for (int i = 0; i < tvIds.length; i++) {
                    if (tvIds[i] == view.getId()) {
                        if (settingNewPasscode) {
                            onConfirmDigit(i);
                        } else {
                            onEnterDigit(i);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // FLAG_LAYOUT_NO_LIMITS lets the window extend outside the screen bounds; it is
            // applied only on KitKat and later.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.activity_set_pin);
        // settings must exist before initViews, which reads the passcode and wallpaper from
        // it.
        settings = new AppSettings(this);

        initViews();
        // The interstitial ad is created after initViews; a key press cannot reach it before
        // onCreate returns.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.id_full));
        loadAd();
    }
}
