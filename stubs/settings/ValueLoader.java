// Stand-in for a flag loader that reads its value through a ContentResolver.
package settings;

public interface ValueLoader {
    Object loadContentResolverValue();
}
