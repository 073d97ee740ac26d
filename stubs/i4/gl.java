// Stand-in for Mobile Ads' client singleton holding the flag reader.
package i4;

public class gl {
    public static final gl d = new gl();

    /** flag reader */
    public final qo c = new qo();
}
