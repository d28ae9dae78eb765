package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google API client (a Google service, not served here): it records the APIs it
 * was built with and whether it is connected, nothing more.
 */
public class f {
    public final List<Object> apis = new ArrayList<>();
    public boolean connected;

    /** Connects. */
    public void e() {
        connected = true;
    }

    /** Disconnects. */
    public void g() {
        connected = false;
    }

    /** Builder: a(Context), then a(api) for each API, then a() builds the client. */
    public static class a {
        private final f client = new f();

        public a(Context context) {
        }

        public a a(Object api) {
            client.apis.add(api);
            return this;
        }

        public f a() {
            return client;
        }
    }
}
