package com.zenrera.lockiphone7.textcustom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 *
 * Class set font edittext
 */
public class EdtIOS extends EditText {

    public EdtIOS(Context context) {
        super(context);
        applyFont();
    }

    public EdtIOS(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public EdtIOS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    private void applyFont(){
        Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/SF-UI-Display-Light.otf");
        setTypeface(face);
    }
}
