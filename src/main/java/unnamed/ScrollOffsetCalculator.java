package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollOffsetCalculator {
    /**
     * Computes the scroll offset of the provided view.
     * @param view - The scrollable view instance, must be an instance of ScrollView, RecyclerView
     *             or ListView ONLY otherwise 0 is always return as the scroll position
     * @param   fromTop - Set it to true to get the scroll offset from top, set it to false to
     *                    get the scroll offset from bottom instead
     * @return - A number representing the scroll offset position of the provided view
     */
    public int computeScrollOffset(View view, boolean fromTop) {
        // Stays 0 for null views, unsupported types, views with no children, and lists without an
        // adapter.
        int scrollOffset = 0;

        /*
         * For ListView and RecyclerView the offset is estimated from the visible child's
         * index and height multiplied out over the adapter's item count.
         */

        if (view == null) {
            //Do nothing
        } else if (view instanceof ScrollView) {
            if (fromTop) {
                //ScrollView's x and y position are the offsets from top
                scrollOffset = view.getScrollY();
            } else {
                // A ScrollView holds at most one direct child, and that child's bottom is the full
                // content height.
                ScrollView scrollView = ((ScrollView) view);
                int scrollViewHeight = view.getHeight();
                // Example: child bottom 2000, height 800, scrollY 500 gives 700 left below.
                // Content shorter than the view gives a negative value.
                scrollOffset = scrollView.getChildAt(0).getBottom() - (scrollViewHeight + scrollView.getScrollY());
            }
        } else if (view instanceof ListView && ((ListView) view).getChildCount() > 0) {
            ListView listView = ((ListView) view);

            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                //do nothing, scrollOffset is set to 0
            } else if (fromTop) {
                View firstVisibleChild = listView.getChildAt(0);
                //Use the element height multiplied by the first visible child index
                //  to calculate the offset from top
                scrollOffset = listView.getFirstVisiblePosition() * firstVisibleChild.getHeight()
                        - firstVisibleChild.getTop();
            } else {
                View lastVisibleChild = listView.getChildAt(listView.getChildCount() - 1);
                //Find out the number of items after the last visible child index
                int numOfItemCountAfterLastVisibleChild = listAdapter.getCount()
                        - listView.getLastVisiblePosition() - 1;
                //The height of the items after the "last visible child" is added to its bottom
                //    and the bottom of the ListView is subtracted to give the scroll offset
                scrollOffset = lastVisibleChild.getBottom()
                        + (numOfItemCountAfterLastVisibleChild * lastVisibleChild.getHeight())
                        - listView.getBottom();
            }
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) {
            RecyclerView recyclerView = ((RecyclerView) view);

            RecyclerView.LayoutManager layoutManager =
                    recyclerView.getLayoutManager();

            // With no adapter, the layout manager is never consulted and the result stays 0.
            if (recyclerView.getAdapter() == null) {
                //do nothing, scrollOffset is set to 0
            } else if (fromTop) {
                View firstVisibleChild = recyclerView.getChildAt(0);
                //Note for additional information: See the related comments made in ListView above
                scrollOffset = (recyclerView.getChildAdapterPosition(firstVisibleChild)
                        * layoutManager.getDecoratedMeasuredHeight(firstVisibleChild))
                        - layoutManager.getDecoratedTop(firstVisibleChild);
            } else {
                View lastVisibleChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                //The number of items after the last visible child's adapter position
                int deltaItemCountFromAdapterElementCount = recyclerView.getAdapter().getItemCount()
                        - recyclerView.getChildAdapterPosition(lastVisibleChild) - 1;
                scrollOffset = layoutManager.getDecoratedBottom(lastVisibleChild)
                        + (deltaItemCountFromAdapterElementCount
                        * layoutManager.getDecoratedMeasuredHeight(lastVisibleChild))
                        - recyclerView.getBottom();
            }
        }

        return scrollOffset;
    }
}
