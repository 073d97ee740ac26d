// Stand-in for the Realtime Database client's DatabaseError.
package realtime;

public final class DatabaseFailure {

    public final String message;

    public DatabaseFailure(String message) {
        this.message = message;
    }
}
