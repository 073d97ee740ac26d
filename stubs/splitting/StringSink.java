// Stand-in for a consumer of split parts (Guava-style line/part processor).
package splitting;

public interface StringSink {
    /** Takes one part. */
    void handle(String part);
}
