// Stand-in for an ads SDK event source: keeps the events handed to it, in order.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

import adevents.AdEvent;

public class a2_2 {
    public final List<AdEvent> events = new ArrayList<>();

    /** onEvent */
    public void b(AdEvent event) {
        this.events.add(event);
    }
}
