// Stand-in for the Android support library's AppCompatActivity: the activities use nothing beyond Activity.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
