package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad (an outside service, not rebuilt here). Loading
 * always tells the listener that no ad is to be had, so nothing is ever shown.
 */
public class h {
    private k listener;

    public h(Context context, String placementId) {
    }

    public void a(k listener) {
        this.listener = listener;
    }

    /** Loads an ad: the stand-in has none and reports that through a(b). */
    public void a(f cacheFlag) {
        if (listener != null) {
            listener.a(new b("No fill"));
        }
    }

    /** Shows the loaded ad; with none loaded it does nothing. */
    public void a() {
    }
}
