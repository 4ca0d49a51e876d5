// Stand-in for the Android support library's RecyclerView: only what ScrollOffsetCalculator calls. Without
// recycling, a child's adapter position is its index.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclerView extends ViewGroup {
    private LayoutManager layoutManager;
    private Adapter adapter;

    public RecyclerView(Context context) {
        super(context);
    }

    /**
     * This stub has no setters, so this and getAdapter always give null, unlike the library, which
     * returns what was set.
     */
    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    public static class LayoutManager {
        public int getDecoratedMeasuredHeight(View child) {
            return child.getHeight();
        }

        public int getDecoratedTop(View child) {
            return child.getTop();
        }

        public int getDecoratedBottom(View child) {
            return child.getBottom();
        }
    }

    public abstract static class Adapter {
        public abstract int getItemCount();
    }
}
