// Stand-in for the Realtime Database client's DatabaseReference: a location in one database.
package database;

import core.Path;
import core.Repo;
import realtime.ValueListener;
import utilities.Validation;

public class DatabaseReference {

    /** repo */
    public final Repo a;
    /** path */
    public final Path b;

    public DatabaseReference(Repo repo, Path path) {
        this.a = repo;
        this.b = path;
    }

    /** child: a path of one or more keys separated by "/". */
    public DatabaseReference b(String pathString) {
        Path path = this.b;
        for (String key : pathString.split("/")) {
            if (key.isEmpty()) {
                continue;
            }
            if (!Validation.isValidKey(key)) {
                throw new DatabaseException("Invalid Firebase Database path: " + pathString
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            path = path.child(key);
        }
        return new DatabaseReference(this.a, path);
    }

    /** addListenerForSingleValueEvent */
    public void a(ValueListener listener) {
        this.a.readOnce(this, listener);
    }
}
