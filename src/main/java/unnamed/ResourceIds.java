/*
 * Holds the styleable attribute array and its attribute index for the shimmer view.
 */
package unnamed;

public final class ResourceIds {

    public static final class ShimmerStyleable {
        public static final int[] ShimmerView = {0x7f0100cd};
        public static final int ShimmerView_reflectionColor = 0;
    }
}
