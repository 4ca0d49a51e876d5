/*
 * Lets ShimmerAnimator check a view's readiness, toggle its shimmer state and defer setup.
 */
package unnamed;

public interface Shimmerable {

    public boolean isReady();

    public void setShimmering(boolean animating);

    public void setAnimationSetupCallback(ShimmerLayout.OnSetupListener callback);
}
