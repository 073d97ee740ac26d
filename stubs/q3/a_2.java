// Stand-in for GoogleSignInOptionsExtensionParcelable (an extension of the sign-in options).
package q3;

public class a_2 {
    /** type of the extension */
    public final int b;

    public a_2(int type) {
        this.b = type;
    }
}
