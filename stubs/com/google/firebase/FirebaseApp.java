// Stand-in for Firebase's FirebaseApp: the default app, holding the application context and
// the options it was initialised with.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp defaultApp;

    private final Context applicationContext;

    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.options = options;
    }

    /**
     * @throws IllegalStateException when the default app already exists, as the library does
     */
    public static synchronized FirebaseApp initializeApp(Context context, FirebaseOptions options) {
        if (defaultApp != null) {
            throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
        }
        defaultApp = new FirebaseApp(context.getApplicationContext(), options);
        return defaultApp;
    }
}
