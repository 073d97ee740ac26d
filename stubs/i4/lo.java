// Stand-in for a Mobile Ads flag with its default value.
package i4;

public class lo<T> {
    public final T defaultValue;

    public lo(T defaultValue) {
        this.defaultValue = defaultValue;
    }
}
