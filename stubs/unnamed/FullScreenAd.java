// Stand-in for the ad service's full-screen ad: an ad loads at once and shows nothing.
package unnamed;

import android.content.Context;

public class FullScreenAd {
    public final AdLoader adLoader = new AdLoader();
    private AdEventListener listener;

    public FullScreenAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdLoadRequest request) {
        adLoader.loaded = true;
        listener.onAdLoaded();
    }

    /** Uses up the loaded ad: it opens and, as nothing is displayed, closes at once. */
    public void show() {
        if (adLoader.loaded) {
            adLoader.loaded = false;
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }

    public static class AdLoader {
        boolean loaded;

        public boolean isLoaded() {
            return loaded;
        }
    }
}
