/*
 * Listener that Splash attaches to its interstitialAd; of its six overrides only c() acts, calling
 * a() on the interstitialAd field of the Splash it holds, while the others are empty.
 */
package coi.vidplayer.popupvideo;

import com.facebook.ads.b;
import com.facebook.ads.k;

final class SplashAdListener implements k {
    final Splash splash;

    SplashAdListener(Splash splash) {
        this.splash = splash;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c() {
        this.splash.interstitialAd.a();
    }

    @Override
    public final void d() {
    }

    @Override
    public final void e() {
    }

    @Override
    public final void a(b adError) {
    }
}
