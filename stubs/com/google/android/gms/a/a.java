package com.google.android.gms.a;

import android.net.Uri;

/** Stand-in for an app-indexing action (a Google service, not served here): what was viewed. */
public class a {
    public final String type;
    public final String title;
    public final Uri webUrl;
    public final Uri appUri;

    private a(String type, String title, Uri webUrl, Uri appUri) {
        this.type = type;
        this.title = title;
        this.webUrl = webUrl;
        this.appUri = appUri;
    }

    public static a a(String type, String title, Uri webUrl, Uri appUri) {
        return new a(type, title, webUrl, appUri);
    }
}
