/*
 * Resolves the Firebase Realtime Database root once, in a static initializer, and offers lookups
 * under a users path plus a legacy marker download. The URL comes from the app's configuration or,
 * if that is absent, is built from another configured value. An empty URL, or one carrying a path,
 * throws DatabaseException and fails class loading. checkMarkers passes a mode 1
 * MarkerCheckCallback, wrapped in MultiHolder, to the query.
 */
package app.map.cache;

import android.content.Context;
import android.text.TextUtils;

import core.Path;
import c7.v_2;

import f7.k_2;

import com.google.firebase.FirebaseApp;

import database.DatabaseException;
import database.DatabaseReference;

import java.util.Objects;

public class MarkerRepository {
    /**
     * Root reference shared by every query; it is assigned once, when the class loads.
     */
    public static final DatabaseReference database;

    static {
        FirebaseApp app = FirebaseApp.c();
        final DatabaseReference databaseRef;

        app.a();
        String url = app.c.c;
        if (url == null) {
            app.a();
            if (app.c.g == null) {
                throw new DatabaseException(
                        "Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
            }

            StringBuilder sb = new StringBuilder();
            sb.append("https://");
            app.a();
            sb.append(app.c.g);
            sb.append("-default-rtdb.firebaseio.com");
            url = sb.toString();
        }

        x6.g_2 described;
        synchronized (x6.g_2.class) {
            if (TextUtils.isEmpty(url)) {
                throw new DatabaseException(
                        "Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
            }

            com.google.android.gms.common.internal.f_2.i(app, "Provided FirebaseApp must not be null.");
            app.a();
            x6.h_2 component = app.d.a(x6.h_2.class);
            com.google.android.gms.common.internal.f_2.i(component, "Firebase Database component is not present.");

            f7.e_2 parsedUrl = k_2.c(url);
            // A URL with a path below the root is rejected rather than trimmed.
            if (!parsedUrl.b.isEmpty()) {
                throw new DatabaseException("Specified Database URL '" + url
                        + "' is invalid. It should point to the root of a Firebase Database but it includes a path: "
                        + parsedUrl.b.toString());
            }

            described = component.a(parsedUrl.a);
        }

        // Fills described.c only while it is still null, under a lock on described, so it is built
        // once and then reused.
        synchronized (described) {
            if (described.c == null) {
                Objects.requireNonNull(described.a);
                described.c = v_2.a(described.b, described.a, described);
            }
        }

        databaseRef = new DatabaseReference(described.c, Path.n);
        database = databaseRef;
    }

    public static DatabaseReference usersRef(String user) {
        return database.b("users").b(user);
    }

    public static void checkMarkers(Context ctx, String userId, Runnable callback) {
        // Returns without running callback when userId is null, so in that case the caller is
        // never notified.
        if (userId == null) {
            return;
        }
        DatabaseReference ref = usersRef(userId).b("marker_check");
        ref.a(new MultiHolder<>(
                new MarkerCheckCallback(ctx, userId, callback, 1)));
    }
}
