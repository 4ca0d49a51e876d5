package com.zenrera.lockiphone7.textcustom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *
 * Class set font view
 */
public class TextIos extends TextView {

    public TextIos(Context context) {
        super(context);
        applyFont(context);
    }

    public TextIos(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public TextIos(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    private void applyFont(Context c){
        Typeface face = Typeface.createFromAsset(c.getAssets(), "fonts/SF-UI-Display-Light.otf");
        setTypeface(face);
    }
}
