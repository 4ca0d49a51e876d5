package com.zenrera.lockiphone7.textcustom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.iPhone7lockscreen_os11.lockscreenos10com.lockscreenstyleos10.lockscreenos10.R;

public class PinView extends View {

    private Rect bounds;
    private Paint paint;

    public PinView(Context context) {
        super(context);

        init();

    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Bitmap batteryBitmap;

    private void init() {
        batteryBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_pin);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        percent = 50;
    }

    public void setHighlighted(boolean highlighted) {
        if (highlighted)
            paint.setColor(Color.parseColor("#76FF03"));
        else
            paint.setColor(Color.WHITE);
        invalidate();
    }


    private int percent;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawRect(2, 2, getWidth() * 0.9f * percent / 100, getHeight() - 2, paint);
        canvas.drawBitmap(batteryBitmap, null, bounds, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bounds == null)
            bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }
}
