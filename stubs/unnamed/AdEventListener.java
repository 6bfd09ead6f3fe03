// Stand-in for the ad service's listener of ad events.
package unnamed;

public abstract class AdEventListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
