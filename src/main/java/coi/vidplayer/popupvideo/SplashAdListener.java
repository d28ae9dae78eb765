package coi.vidplayer.popupvideo;

import com.facebook.ads.b;
import com.facebook.ads.k;

/**
 * Only c() acts. It calls a() on the splash's interstitialAd field, which is assigned before this
 * listener is attached.
 */
final class SplashAdListener implements k {
    final Splash splash;

    SplashAdListener(Splash splash) {
        this.splash = splash;
    }

    @Override // com.facebook.ads.k
    public final void a() {
    }

    @Override // com.facebook.ads.k
    public final void b() {
    }

    @Override // com.facebook.ads.k
    public final void c() {
        this.splash.interstitialAd.a();
    }

    @Override // com.facebook.ads.k
    public final void d() {
    }

    @Override // com.facebook.ads.k
    public final void e() {
    }

    @Override // com.facebook.ads.k
    public final void a(b adError) {
    }
}
