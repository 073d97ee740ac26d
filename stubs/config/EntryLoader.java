// Stand-in for a config loader that reads all its entries at once.
package config;

public interface EntryLoader {
    Object readAllEntries();
}
