package com.facebook.ads;

/** Stand-in for the ad service's cache flag; e is the flag the app passes when it loads an ad. */
public final class f {
    public static final f e = new f();
}
