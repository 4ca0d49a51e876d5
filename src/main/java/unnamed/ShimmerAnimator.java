/*
 * Sweeps a view's "gradientX" property across the view's width with an ObjectAnimator, which
 * repeats until it is ended or cancelled. startShimmer builds and starts the animator at once if
 * the view reports it is ready. Otherwise it hands the setup to the view as a callback to run
 * later. The animator field is the shared state: it is set when a sweep is built and cleared in
 * onAnimationEnd. isAnimating reads this field, so a call to start while a sweep is running does
 * nothing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;

public class ShimmerAnimator {
    private ObjectAnimator animator;

    private Animator.AnimatorListener listener;
    /**
     * The sweep only ends through end() or cancel(), which also fire onAnimationEnd.
     */
    private int repeatCount = ValueAnimator.INFINITE;
    private long duration = 1000;
    private long startDelay = 0;
    // 0 animates left to right, 1 right to left
    private int direction = 0;

    public <V extends View & Shimmerable> void startShimmer(final V view) {
        if (!isAnimating()) {
            Runnable setupAnimation = new Runnable() {
                public void run() {
                    view.setShimmering(true);
                    float start = 0;
                    // The width is read when the setup runs, which may be later than the call.
                    // Example: width 300 and direction 0 sweeps gradientX from 0 to 300; direction
                    // 1 sweeps from 300 to 0.
                    float stop = view.getWidth();
                    if (direction == 1) {
                        start = view.getWidth();
                        stop = 0;
                    }
                    animator = ObjectAnimator.ofFloat(view, "gradientX", start, stop);
                    animator.setRepeatCount(repeatCount);
                    animator.setDuration(duration);
                    animator.setStartDelay(startDelay);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {
                            view.setShimmering(false);
                            // postInvalidateOnAnimation exists only from Jelly Bean on, so older
                            // versions fall back to postInvalidate. Either way the view redraws
                            // without the shimmer.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                view.postInvalidate();
                            } else {
                                view.postInvalidateOnAnimation();
                            }
                            // Clearing the field makes isAnimating false, so the next startShimmer
                            // builds a new animator.
                            animator = null;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationStart(Animator arg0) {
                        }
                    });
                    // The caller's listener is added after the internal one, which resets the
                    // view.
                    if (listener != null)
                        animator.addListener(listener);

                    animator.start();
                }
            };
            // If the view is not ready, the same setup runs later from the view's callback. It
            // uses the captured view, not the callback's argument.
            if (!view.isReady()) {
                view.setAnimationSetupCallback(new ShimmerLayout.OnSetupListener() {
                    @Override
                    public void onSetup(View view) {
                        setupAnimation.run();
                    }
                });
            } else {
                setupAnimation.run();
            }
        }
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }
}
