// Stand-in for the support library's PagerAdapter, under the name the project gives it: the pages of a ViewPager.
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewPagerAdapter {
    public abstract int getCount();

    /**
     * Abstract here, where the library's default throws UnsupportedOperationException.
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);
}
