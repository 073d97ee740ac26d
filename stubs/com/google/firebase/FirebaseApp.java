// Stand-in for Firebase's FirebaseApp: the default app, its options read from the app's string resources
// (project_id, google_app_id, firebase_database_url) and its components (database, functions).
package com.google.firebase;

import android.app.ActivityThread;
import android.content.Context;
import android.content.res.Resources;

import functions.FunctionsMultiResourceComponent;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseApp {

    private static FirebaseApp instance;

    /** options */
    public final Options c;
    /** the component runtime */
    public final Components d;

    private FirebaseApp(Context context) {
        this.c = new Options(context);
        this.d = new Components();
        this.d.instances.put(x6.h_2.class, new x6.h_2());
        this.d.instances.put(FunctionsMultiResourceComponent.class, new FunctionsMultiResourceComponent(context, this));
    }

    /**
     * getInstance: the default app, made on first use from the running application's resources (no manifest
     * provider is needed).
     */
    public static synchronized FirebaseApp c() {
        if (instance == null) {
            Context context = ActivityThread.currentApplication();
            if (context == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
            }
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    /** checkNotDeleted: nothing deletes the default app here, so it always passes. */
    public void a() {
    }

    /** FirebaseOptions, as fromResource reads them. */
    public static final class Options {
        /** applicationId */
        public final String b;
        /** databaseUrl */
        public final String c;
        /** projectId */
        public final String g;

        Options(Context context) {
            this.b = read(context, "google_app_id");
            this.c = read(context, "firebase_database_url");
            this.g = read(context, "project_id");
        }

        private static String read(Context context, String name) {
            Resources resources = context.getResources();
            int id = resources.getIdentifier(name, "string", context.getPackageName());
            return id == 0 ? null : resources.getString(id);
        }
    }

    /** ComponentRuntime: one instance per registered component class. */
    public static final class Components {
        final Map<Class<?>, Object> instances = new HashMap<>();

        /** get */
        public <T> T a(Class<T> type) {
            return type.cast(this.instances.get(type));
        }
    }
}
