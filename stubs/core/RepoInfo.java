// Stand-in for the Realtime Database client's RepoInfo: which database (host and namespace) a URL names.
package core;

public final class RepoInfo {

    public final String host;
    public final String namespace;
    public final boolean secure;

    public RepoInfo(String host, String namespace, boolean secure) {
        this.host = host;
        this.namespace = namespace;
        this.secure = secure;
    }

    /**
     * Ignores secure, unlike the client's RepoInfo, which also compares it.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof RepoInfo && ((RepoInfo) other).host.equals(this.host)
                && ((RepoInfo) other).namespace.equals(this.namespace);
    }

    @Override
    public int hashCode() {
        return 31 * this.host.hashCode() + this.namespace.hashCode();
    }

    @Override
    public String toString() {
        return (this.secure ? "https://" : "http://") + this.host + "/?ns=" + this.namespace;
    }
}
