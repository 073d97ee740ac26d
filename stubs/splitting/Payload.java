// Stand-in for the text a splitting consumer is handed.
package splitting;

public class Payload {
    public final CharSequence text;

    public Payload(CharSequence text) {
        this.text = text;
    }
}
