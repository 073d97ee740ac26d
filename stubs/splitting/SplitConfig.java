// Stand-in for Guava Platform's pattern compiler setting (which regex engine a splitter uses; 0 is the JDK's).
package splitting;

public final class SplitConfig {
    public static int flag;

    private SplitConfig() {
    }
}
