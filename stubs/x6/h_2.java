// Stand-in for the Realtime Database client's FirebaseDatabaseComponent: one FirebaseDatabase per database.
package x6;

import java.util.HashMap;
import java.util.Map;

import core.DatabaseConfig;
import core.RepoInfo;

public final class h_2 {

    private final Map<RepoInfo, g_2> instances = new HashMap<>();

    /** get */
    public synchronized g_2 a(RepoInfo repoInfo) {
        g_2 database = this.instances.get(repoInfo);
        if (database == null) {
            database = new g_2(repoInfo, new DatabaseConfig());
            this.instances.put(repoInfo, database);
        }
        return database;
    }
}
