// Stand-in for the Realtime Database client's RepoManager: one Repo (one tree) per database in this process.
package c7;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

import core.DatabaseConfig;
import core.Repo;
import core.RepoInfo;

public final class v_2 {

    private static final Map<RepoInfo, Repo> repos = new HashMap<>();

    private v_2() {
    }

    /** createRepo: the repo of that database, made once. */
    public static synchronized Repo a(DatabaseConfig config, RepoInfo repoInfo, x6.g_2 database) {
        Repo repo = repos.get(repoInfo);
        if (repo == null) {
            repo = new Repo(repoInfo, config);
            repos.put(repoInfo, repo);
        }
        return repo;
    }

    /** The repo of the app's default database, as the server side sees it (the same tree the app reads). */
    public static Repo b(FirebaseApp app) {
        String url = app.c.c != null ? app.c.c : "https://" + app.c.g + "-default-rtdb.firebaseio.com";
        RepoInfo repoInfo = f7.k_2.c(url).a;
        return a(app.d.a(x6.h_2.class).a(repoInfo).b, repoInfo, null);
    }
}
