package com.google.android.gms.a;

import com.google.android.gms.common.api.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google app indexing (a Google service, not served here). b.a is the API handed to
 * the client builder; b.c records the actions started and not yet ended, nothing more.
 */
public class b {
    public static final Object a = "AppIndex.API";
    public static final b c = new b();

    public final List<a> started = new ArrayList<>();

    /** Starts an action. */
    public void a(f client, a action) {
        started.add(action);
    }

    /** Ends the action of the same type and title. */
    public void b(f client, a action) {
        for (int i = 0; i < started.size(); i++) {
            if (started.get(i).type.equals(action.type) && started.get(i).title.equals(action.title)) {
                started.remove(i);
                return;
            }
        }
    }
}
