package com.facebook.ads;

/** Stand-in for the ad service's error: what went wrong when an ad was asked for. */
public class b {
    public final String message;

    public b(String message) {
        this.message = message;
    }
}
