// Stand-in for Play services' ObjectWrapper.
package g4;

public class b_2<T> {
    public final T a;

    public b_2(T wrapped) {
        this.a = wrapped;
    }
}
