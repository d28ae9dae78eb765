package com.facebook.ads;

/** Stand-in for the ad service's interstitial listener; a(b) is told when no ad loads. */
public interface k {
    void a();

    void a(b error);

    void b();

    void c();

    void d();

    void e();
}
