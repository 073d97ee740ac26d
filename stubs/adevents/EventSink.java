// Stand-in for an ads SDK event listener.
package adevents;

public interface EventSink {
    void forwardEvent(AdEvent event);
}
