// Stand-in for the shimmer library's layout, under the name the project gives it: only its setup callback.
package unnamed;

import android.view.View;

public class ShimmerLayout {
    public interface OnSetupListener {
        void onSetup(View target);
    }
}
