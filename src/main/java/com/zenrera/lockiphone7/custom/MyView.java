/*
 * Shows one of the frames, chosen by the panel's slide offset, stretched over the whole view;
 * nothing is drawn until frames are set.
 */
package com.zenrera.lockiphone7.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills itself with the blurred wallpaper frame for the control panel's slide offset.
 */
public class MyView extends View {
    private Bitmap[] frames;
    private int index;

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrames(Bitmap[] frames) {
        this.frames = frames;
        invalidate();
    }

    public void setSlideOffset(float slideOffset) {
        // An offset from 0 to 1 maps onto indices 0 to 25 by truncation, e.g. 0.5 gives 12 and 1.0
        // gives 25, the last of the 26 blur frames.
        index = (int) (slideOffset * 25);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frames != null) {
            canvas.drawBitmap(frames[index], null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
