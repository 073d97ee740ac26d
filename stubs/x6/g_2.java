// Stand-in for the Realtime Database client's FirebaseDatabase: one database's info, config and repo.
package x6;

import core.DatabaseConfig;
import core.Repo;
import core.RepoInfo;

public final class g_2 {

    /** repoInfo */
    public final RepoInfo a;
    /** config */
    public final DatabaseConfig b;
    /** repo, made on first use */
    public Repo c;

    g_2(RepoInfo repoInfo, DatabaseConfig config) {
        this.a = repoInfo;
        this.b = config;
    }
}
