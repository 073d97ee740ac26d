// Stand-in for Play services' RemoteCall: the body of a call on a bound client, completing a task source.
package authinternal;

public interface ClientCall {
    void accept(Object client, Object taskSource);
}
