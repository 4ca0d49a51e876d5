// Stand-in for the shimmer library's ShimmerTextView: while shimmering, the text is drawn with a band of its
// reflectionColor centred at gradientX, which ShimmerAnimator moves across the view.
package com.romainpiel.shimmer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.ResourceIds;
import unnamed.ShimmerLayout;
import unnamed.Shimmerable;

/**
 * Each shimmering draw sets a gradient that peaks at gradientX and fades over a third of the width
 * either side, and the setup callback fires once, on the first size change to a positive width.
 */
public class ShimmerTextView extends TextView implements Shimmerable {
    private final int reflectionColor;
    private boolean shimmering;
    private float gradientX;
    private ShimmerLayout.OnSetupListener setupCallback;

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.ShimmerStyleable.ShimmerView);
        reflectionColor = a.getColor(ResourceIds.ShimmerStyleable.ShimmerView_reflectionColor, 0xFFFFFFFF);
        a.recycle();
    }

    public void setGradientX(float gradientX) {
        this.gradientX = gradientX;
        invalidate();
    }

    @Override
    public boolean isReady() {
        return getWidth() > 0;
    }

    @Override
    public void setShimmering(boolean animating) {
        shimmering = animating;
    }

    @Override
    public void setAnimationSetupCallback(ShimmerLayout.OnSetupListener callback) {
        setupCallback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (setupCallback != null && w > 0) {
            ShimmerLayout.OnSetupListener callback = setupCallback;
            setupCallback = null;
            callback.onSetup(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = getCurrentTextColor();
        float band = getWidth() / 3f;
        getPaint().setShader(shimmering ? new LinearGradient(gradientX - band, 0, gradientX + band, 0,
                new int[]{color, reflectionColor, color}, null, Shader.TileMode.CLAMP) : null);
        super.onDraw(canvas);
    }
}
