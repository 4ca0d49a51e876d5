/*
 * Checks ScrollOffsetCalculator.computeScrollOffset on a ScrollView, a ListView and views with
 * nothing to scroll. The offset is measured from the top or, with false, from the bottom of the
 * content. Each view is laid out at a fixed 320×400, so a bottom offset equals content height
 * minus 400 minus the top offset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How far the panel's list is scrolled, which decides whether a drag moves the list or the panel. */
@RunWith(RobolectricTestRunner.class)
public class ScrollOffsetCalculatorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ScrollOffsetCalculator calculator = new ScrollOffsetCalculator();

    /**
     * Exact specs fix the viewport at 320×400 whatever the content asks for.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 400);
    }

    @Test
    public void scrollViewOffsetsFromTheTopAndTheBottom() {
        ScrollView scroll = new ScrollView(context);
        View content = new View(context);
        content.setMinimumHeight(2000);
        scroll.addView(content);
        layout(scroll);
        scroll.scrollTo(0, 500);
        // The content is 2000 high in a 400 viewport scrolled to 500, so the bottom offset is 2000
        // − 400 − 500 = 1100.
        assertEquals(500, calculator.computeScrollOffset(scroll, true));
        assertEquals(1100, calculator.computeScrollOffset(scroll, false));
    }

    @Test
    public void listViewOffsetsFromTheTopAndTheBottom() {
        ListView list = new ListView(context);
        list.setDividerHeight(0);
        // The array of nulls only supplies a count of 50. getView ignores the items and the
        // resource id, and gives each row 100 px, so with no dividers the content is 5000 px.
        list.setAdapter(new ArrayAdapter<String>(context, 0, new String[50]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = new View(context);
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return row;
            }
        });
        // Selecting row 5 before layout puts it at the top, so the top offset is 5 × 100 = 500 and
        // the bottom offset is 5000 − 400 − 500 = 4100.
        list.setSelection(5);
        layout(list);
        assertEquals(500, calculator.computeScrollOffset(list, true));
        assertEquals(4100, calculator.computeScrollOffset(list, false));
    }

    @Test
    public void nothingToScrollGivesZero() {
        View other = new View(context);
        other.scrollTo(0, 50);
        ListView withoutAdapter = new ListView(context);
        layout(withoutAdapter);
        // A null view, a plain View even after scrollTo, and a ListView without an adapter all
        // give 0.
        assertEquals(0, calculator.computeScrollOffset(null, true));
        assertEquals(0, calculator.computeScrollOffset(other, true));
        assertEquals(0, calculator.computeScrollOffset(withoutAdapter, false));
    }
}
