// Stand-in for a consumer of whole inputs to be split (a Consumer of Payload).
package splitting;

public interface ResultSink {
    void accept(Object payload);
}
