// Stand-in for the Realtime Database client's ParsedUrl.
package f7;

import core.Path;
import core.RepoInfo;

public final class e_2 {

    /** repoInfo */
    public final RepoInfo a;
    /** path */
    public final Path b;

    public e_2(RepoInfo repoInfo, Path path) {
        this.a = repoInfo;
        this.b = path;
    }
}
