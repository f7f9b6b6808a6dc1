/*
 * Holds the consumer key, consumer secret and callback URL given to the constructor in public
 * fields that callers can read or reassign.
 */
package com.teldavo.twitter;

import android.support.annotation.NonNull;

public class SocialApplicationDetails {
    public String consumerKey;

    public String consumerSecreteKey;

    public String callbackUrl;

    public SocialApplicationDetails(@NonNull String consumerKey, @NonNull String consumerSecreteKey, @NonNull String callbackUrl) {
        this.consumerSecreteKey = consumerSecreteKey;
        this.consumerKey = consumerKey;
        this.callbackUrl = callbackUrl;
    }
}
