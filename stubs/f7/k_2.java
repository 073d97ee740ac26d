// Stand-in for the Realtime Database client's Utilities (parseUrl).
package f7;

import android.net.Uri;

import core.Path;
import core.RepoInfo;
import database.DatabaseException;

public final class k_2 {

    private k_2() {
    }

    /**
     * parseUrl: "http(s)://host[:port]/[path][?ns=namespace]"; without ns the namespace is the host's
     * first label (as in https://project-default-rtdb.firebaseio.com).
     */
    public static e_2 c(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || host.isEmpty() || !("http".equals(scheme) || "https".equals(scheme))) {
            throw new DatabaseException("Invalid Firebase Database url specified: " + url);
        }
        String namespace = uri.getQueryParameter("ns");
        if (namespace == null) {
            namespace = host.split("\\.")[0].toLowerCase();
        }
        String hostPort = uri.getPort() == -1 ? host : host + ":" + uri.getPort();
        Path path = Path.n;
        for (String key : uri.getPathSegments()) {
            path = path.child(key);
        }
        return new e_2(new RepoInfo(hostPort.toLowerCase(), namespace, "https".equals(scheme)), path);
    }
}
