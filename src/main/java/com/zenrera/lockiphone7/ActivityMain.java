/*
 * Launcher screen that starts ServiceLove and ScreenService each time it is created, shows the
 * stored AppSettings flags in five switches, and sends four tappable rows to other screens or to a
 * text dialog. Most switch changes go straight to AppSettings. The passcode switch is different:
 * the lock is stored as on only after ActivityPin returns RESULT_OK through onActivityResult, and
 * a cancel unchecks the switch again. Pressing back goes through RateDialog, and the dialog's
 * close callback finishes the activity.
 */
package com.zenrera.lockiphone7;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;

import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;
import com.zenrera.lockiphone7.service.ScreenService;
import com.zenrera.lockiphone7.system.service.ServiceLove;

import unnamed.AppSettings;
import unnamed.RateDialog;
import unnamed.TextSlideDialog;

/**
 * The launcher screen: starts the background services and shows every setting.
 */
public class ActivityMain extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Request code that onActivityResult checks to pick out the passcode screen's result.
     */
    private static final int REQUEST_PIN = 1;
    private AppSettings settings;
    /**
     * Kept so onActivityResult can uncheck the passcode switch when ActivityPin is cancelled.
     */
    private CompoundButton lockSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settings = new AppSettings(this);
        // Both services are started on every onCreate; starting a service that is already running
        // only delivers another onStartCommand.
        startService(new Intent(this, ServiceLove.class));
        startService(new Intent(this, ScreenService.class));

        lockSwitch = bindSwitch(R.id.sw_lock, settings.isLockEnabled());
        bindSwitch(R.id.sw_enabled, settings.isEnabled());
        bindSwitch(R.id.sw_sound, settings.isSound());
        bindSwitch(R.id.sw_vibration, settings.isVibration());
        bindSwitch(R.id.sw_format, settings.isFormat());
        for (int id : new int[]{R.id.tv_wallpaper, R.id.tv_text_slide, R.id.tv_text_name, R.id.tv_notification_access}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * The stored state is set before the listener is attached, so restoring it does not call
     * onCheckedChanged. In the other order, a stored passcode flag of true would open ActivityPin
     * on every launch.
     */
    private CompoundButton bindSwitch(int id, boolean checked) {
        CompoundButton button = findViewById(id);
        button.setChecked(checked);
        button.setOnCheckedChangeListener(this);
        return button;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (button.getId()) {
            case R.id.sw_enabled:
                settings.setEnabled(checked);
                break;
            case R.id.sw_lock:
                // A passcode is only switched on once ActivityPin has stored one.
                if (checked) {
                    startActivityForResult(new Intent(this, ActivityPin.class), REQUEST_PIN);
                } else {
                    settings.setLockEnabled(false);
                }
                break;
            case R.id.sw_sound:
                settings.setSound(checked);
                break;
            case R.id.sw_vibration:
                settings.setVibration(checked);
                break;
            case R.id.sw_format:
                settings.setFormat(checked);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PIN) {
            if (resultCode == Activity.RESULT_OK) {
                settings.setLockEnabled(true);
            } else {
                // Unchecking fires onCheckedChanged with false, which stores
                // setLockEnabled(false), so the switch and the setting agree again.
                lockSwitch.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_wallpaper:
                startActivity(new Intent(this, ActivityWallpaper.class));
                break;
            case R.id.tv_text_slide:
                // true edits the slide text and false edits the name text; both use the same
                // dialog.
                showTextDialog(true);
                break;
            case R.id.tv_text_name:
                showTextDialog(false);
                break;
            case R.id.tv_notification_access:
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                break;
        }
    }

    /**
     * The flag is final so the anonymous listener can read it later, when the dialog reports the
     * entered text.
     */
    private void showTextDialog(final boolean slideText) {
        TextSlideDialog dialog = new TextSlideDialog(this);
        dialog.setListener(new TextSlideDialog.TextEnteredListener() {
            @Override
            public void onTextEntered(String text) {
                if (slideText) {
                    settings.setTextSlide(text);
                } else {
                    settings.setTextName(text);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only from the dialog's close callback, never directly here.
        new RateDialog(this, new RateDialog.RateDialogListener() {
            @Override
            public void onRateDialogClosed() {
                finish();
            }
        });
    }
}
