// Stand-in for the sliding-up panel library's SlidingUpPanelLayout: its children slide up from the bottom with a
// vertical drag and back down, reporting the slide offset (0 collapsed, 1 expanded) and the panel's states. The
// height it has while collapsed is the part that shows.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScrollOffsetCalculator;

/**
 * Unlike the library's layout, a ViewGroup that requires exactly two children (content and panel),
 * this stub moves all its children together, takes its collapsed height from its own bounds
 * whenever it is laid out collapsed, and has no HIDDEN state.
 */
public class SlidingUpPanelLayout extends FrameLayout {
    public enum PanelState {EXPANDED, COLLAPSED, ANCHORED, DRAGGING}

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    private final List<PanelSlideListener> listeners = new ArrayList<>();
    private PanelState state = PanelState.COLLAPSED;
    private float slideOffset;
    private float downOffset;
    private float downY;
    private int collapsedHeight;
    private boolean touchEnabled = true;
    private boolean dragging;
    private boolean downOnList;
    private final int touchSlop;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        listeners.add(listener);
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * ANCHORED only sets the state without moving anything, and DRAGGING is accepted; the library
     * slides to its anchor point and rejects DRAGGING. EXPANDED and COLLAPSED jump here instead of
     * animating.
     */
    public void setPanelState(PanelState newState) {
        if (newState == PanelState.EXPANDED || newState == PanelState.COLLAPSED) {
            slide(newState == PanelState.EXPANDED ? 1 : 0);
        }
        setState(newState);
    }

    private void setState(PanelState newState) {
        if (newState != state) {
            PanelState previous = state;
            state = newState;
            for (PanelSlideListener listener : new ArrayList<>(listeners)) {
                listener.onPanelStateChanged(this, previous, newState);
            }
        }
    }

    private void slide(float offset) {
        slideOffset = Math.max(0, Math.min(1, offset));
        placeChildren();
        for (PanelSlideListener listener : listeners) {
            listener.onPanelSlide(this, slideOffset);
        }
    }

    // The distance the panel travels: from showing only its collapsed height to covering the parent.
    private int range() {
        return ((View) getParent()).getHeight() - collapsedHeight;
    }

    private void placeChildren() {
        float top = (getHeight() - collapsedHeight) * (1 - slideOffset);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(top);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (state == PanelState.COLLAPSED) {
            collapsedHeight = bottom - top;
        }
        placeChildren();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private boolean isOnList(MotionEvent event) {
        ListView list = findList(this);
        if (list == null) {
            return false;
        }
        int[] location = new int[2];
        list.getLocationOnScreen(location);
        return event.getRawX() >= location[0] && event.getRawX() < location[0] + list.getWidth()
                && event.getRawY() >= location[1] && event.getRawY() < location[1] + list.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
            downOffset = slideOffset;
            dragging = false;
            downOnList = state == PanelState.EXPANDED && isOnList(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getRawY() - downY) > touchSlop) {
            // A drag that starts on the open panel's list scrolls the list when it goes up, or down while the list is
            // away from its top; any other drag moves the panel.
            dragging = !(downOnList && (event.getRawY() < downY
                    || new ScrollOffsetCalculator().computeScrollOffset(findList(this), true) > 0));
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onInterceptTouchEvent(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                setState(PanelState.DRAGGING);
                slide(downOffset + (downY - event.getRawY()) / range());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PanelState.DRAGGING) {
                    // The panel settles only by whether it is past halfway and ignores fling
                    // velocity, which the library takes into account.
                    setPanelState(slideOffset >= 0.5f ? PanelState.EXPANDED : PanelState.COLLAPSED);
                }
                return true;
        }
        return false;
    }
}
