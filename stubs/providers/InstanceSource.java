// Stand-in for a javax.inject-style Provider.
package providers;

public interface InstanceSource {
    Object get();
}
