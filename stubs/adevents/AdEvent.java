// Stand-in for an ads SDK event.
package adevents;

public class AdEvent {
    public final String name;

    public AdEvent(String name) {
        this.name = name;
    }
}
