/*
 * Two static checks that read the device's current power and network state.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

public class DeviceUtils {

    public static boolean isCharging(Context context) {
        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything. EXTRA_PLUGGED is 0 on battery power and nonzero for any charger.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public static boolean isMobileDataEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // True only while the mobile network is connected, not merely switched on.
        return mobile != null && mobile.isConnected();
    }
}
