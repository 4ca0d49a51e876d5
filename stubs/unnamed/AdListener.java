// Stand-in for the ad service's listener (not rebuilt).
package unnamed;

public class AdListener {
    public void onAdClosed() {
    }
}
