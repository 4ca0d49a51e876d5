// Stand-in for the Android support library's ViewPager: pages side by side, a horizontal drag moves them and
// the release settles on the nearest page.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import unnamed.ViewPagerAdapter;

public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private ViewPagerAdapter adapter;
    private Object[] items = new Object[0];
    private OnPageChangeListener listener;
    private int currentItem;
    private float downX;
    private int downScrollX;
    private boolean dragging;
    private final int touchSlop;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Every page is instantiated at once here. The library creates only the pages within its
     * offscreen limit and wraps the calls in startUpdate and finishUpdate.
     */
    public void setAdapter(ViewPagerAdapter adapter) {
        this.adapter = adapter;
        items = new Object[adapter.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = adapter.instantiateItem(this, i);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * This stub jumps straight to the page, and reports onPageScrolled and SCROLL_STATE_IDLE even
     * when the item is unchanged. The library smooth-scrolls once laid out, passes through a
     * settling state, and returns without callbacks when the item is already current.
     */
    public void setCurrentItem(int item) {
        boolean changed = item != currentItem;
        currentItem = item;
        scrollTo(item * getWidth(), 0);
        report();
        if (listener != null) {
            if (changed) {
                listener.onPageSelected(item);
            }
            listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
        }
    }

    private void report() {
        int width = getWidth();
        if (listener != null && width > 0) {
            int x = getScrollX();
            listener.onPageScrolled(x / width, (x % width) / (float) width, x % width);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for (int position = 0; position < items.length; position++) {
                if (adapter.isViewFromObject(child, items[position])) {
                    child.layout(position * width, 0, (position + 1) * width, b - t);
                }
            }
        }
        if (changed) {
            scrollTo(currentItem * width, 0);
            report();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downScrollX = getScrollX();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
            dragging = true;
            if (listener != null) {
                listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        int x = Math.max(0, Math.min((items.length - 1) * width, downScrollX + (int) (downX - event.getX())));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(x, 0);
                report();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // The release picks the nearest page by rounding, for example 0.6 of a width goes
                // to the next page. The library also weighs fling velocity and distance.
                setCurrentItem(width == 0 ? currentItem : Math.round(x / (float) width));
                return true;
        }
        return false;
    }
}
