package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;

/**
 * Dialog asking the user to rate the app; the listener is always told it closed, either at once
 * when already rated, after a button tap, or when back or a tap outside cancels it.
 */
public class RateDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {

    private SharedPreferences prefs;
    private RateDialogListener listener;


    public RateDialog(Context context, RateDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.listener = listener;
        // The "rate" flag persists across launches.
        prefs = getContext().getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);

        if (isRated()) {
            listener.onRateDialogClosed();
        } else {
            // Shown from the constructor, so creating the dialog is enough to display it.
            setOnCancelListener(this);
            show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_later).setOnClickListener(this);
    }

    private void rateApp(Context context) {
        // Marked rated before launching the store, so the dialog stays hidden even if no store app
        // opens.
        prefs.edit().putBoolean("rate", true).apply();

        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A new task flag lets the store open from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public boolean isRated() {
        return prefs.getBoolean("rate", false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sure) {
            rateApp(getContext());
        }
        listener.onRateDialogClosed();
        // Dismissed, not cancelled, so the listener hears of the close once.
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onRateDialogClosed();
    }

    public interface RateDialogListener {
        void onRateDialogClosed();
    }
}
