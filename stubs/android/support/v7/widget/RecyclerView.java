// Stand-in for the Android support library's RecyclerView: only what ScrollOffsetCalculator calls, under the
// shortened names it calls (d: a child's adapter position; LayoutManager g, i, k: a child's height, top, bottom;
// Adapter a: the item count). Without recycling, a child's adapter position is its index.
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

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public int d(View child) {
        return indexOfChild(child);
    }

    public static class LayoutManager {
        public int g(View child) {
            return child.getHeight();
        }

        public int i(View child) {
            return child.getTop();
        }

        public int k(View child) {
            return child.getBottom();
        }
    }

    public abstract static class Adapter {
        public abstract int a();
    }
}
