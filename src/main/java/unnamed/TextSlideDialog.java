/*
 * Shows a dialog with no title and a text field. OK passes non-empty text to the listener and
 * closes the dialog, while Cancel only closes it. Empty text keeps the dialog open with a toast.
 * setListener has to be called before OK is tapped, since onClick calls the listener without a
 * null check.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;
import com.zenrera.lockiphone7.textcustom.EdtIOS;

public class TextSlideDialog extends Dialog implements View.OnClickListener {

    private TextEnteredListener listener;
    private EdtIOS textInput;

    public TextSlideDialog(Context context) {
        super(context);
        // This has to come before the content view is set, which onCreate does later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_text_slide);
        bindViews();
    }

    private void bindViews() {
        textInput = findViewById(R.id.edt_text_slide);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    public void setListener(TextEnteredListener listener) {
        this.listener = listener;
    }

    public interface TextEnteredListener {
        void onTextEntered(String text);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ok) {
            String text = textInput.getText().toString();
            if (!text.isEmpty()) {
                listener.onTextEntered(text);
            } else {
                Toast.makeText(getContext(), "Please enter text", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // cancel() rather than dismiss(), so any cancel listener also runs after OK.
        cancel();
    }
}
