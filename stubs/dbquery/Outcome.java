// Stand-in for the outcome a finished query hands to its task.
package dbquery;

public class Outcome {
    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }
}
