// Stand-in for Firebase's FirebaseOptions: the settings an app is initialised with.
package com.google.firebase;

public final class FirebaseOptions {

    private final String applicationId;

    private FirebaseOptions(String applicationId) {
        this.applicationId = applicationId;
    }

    public static final class Builder {
        private String applicationId;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public FirebaseOptions build() {
            // The library throws here when no application ID was set.
            return new FirebaseOptions(applicationId);
        }
    }
}
