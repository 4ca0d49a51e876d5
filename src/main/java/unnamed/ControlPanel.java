/*
 * Connects the panel's views to system settings. A click flips Wi-Fi or Bluetooth, or passes a
 * camera tap to LockService.switchPage(true); the seek bar writes the system brightness setting;
 * stateReceiver refreshes the toggles whenever either radio changes state. The toggle fields are
 * set only in bindViews, which also registers the receiver, so the receiver cannot fire before the
 * fields exist.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;
import com.zenrera.lockiphone7.service.LockService;

/**
 * The control panel inside the sliding panel: Wi-Fi and Bluetooth toggles, screen brightness and a camera
 * shortcut. Each toggle is activated while its radio is on.
 */
public class ControlPanel implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private LockService service;
    private WifiManager wifiManager;
    private View wifiToggle;
    private View bluetoothToggle;

    public BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showStates();
        }
    };

    public ControlPanel(LockService service) {
        this.service = service;
        wifiManager = (WifiManager) service.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void bindViews(View root) {
        wifiToggle = root.findViewById(R.id.tv_wifi);
        bluetoothToggle = root.findViewById(R.id.tv_bluetooth);
        wifiToggle.setOnClickListener(this);
        bluetoothToggle.setOnClickListener(this);
        root.findViewById(R.id.tv_camera).setOnClickListener(this);
        SeekBar brightness = root.findViewById(R.id.sb_brightness);
        // Starts from the current system brightness, or 128 when the setting has no value.
        brightness.setProgress(Settings.System.getInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128));
        brightness.setOnSeekBarChangeListener(this);
        // Shows the radio states straight away rather than waiting for a broadcast.
        showStates();
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        service.registerReceiver(stateReceiver, filter);
    }

    private void showStates() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        wifiToggle.setActivated(wifiManager.isWifiEnabled());
        // With no default adapter, as on a device without Bluetooth, the toggle shows as off.
        bluetoothToggle.setActivated(bluetooth != null && bluetooth.isEnabled());
    }

    @Override
    public void onClick(View view) {
        if (view == wifiToggle) {
            wifiManager.setWifiEnabled(!wifiManager.isWifiEnabled());
        } else if (view == bluetoothToggle) {
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            if (bluetooth.isEnabled()) {
                bluetooth.disable();
            } else {
                bluetooth.enable();
            }
        } else {
            // Any other clicked view is the camera shortcut, the only other view bindViews gives
            // this listener.
            service.switchPage(true);
        }
        // Refreshes at once; the radio's own state broadcast refreshes the toggles again through
        // stateReceiver.
        showStates();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user's drag are written to the system setting; calls to
        // setProgress from code are ignored.
        if (fromUser) {
            Settings.System.putInt(service.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Passes false to the service for as long as the seek bar thumb is held;
        // onStopTrackingTouch passes true again.
        service.setPanelTouchEnabled(false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        service.setPanelTouchEnabled(true);
    }
}
