// Stand-in for an ads SDK event source: keeps the events handed to it, in order.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

import adevents.AdEvent;

public class AdEventSource {
    public final List<AdEvent> events = new ArrayList<>();

    public void onEvent(AdEvent event) {
        this.events.add(event);
    }
}
