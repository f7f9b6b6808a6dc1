// Stand-in for Google Analytics' Tracker: keeps its settings and the parameters set on it, and
// keeps every hit sent (the hit's parameters merged over the tracker's), since there is no
// analytics service to send them to.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> params = new HashMap<>();

    private final List<Map<String, String>> sentHits = new ArrayList<>();

    private long sessionTimeout;

    private boolean autoActivityTracking;

    private boolean exceptionReporting;

    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        params.put("&tid", trackingId);
    }

    public boolean isInitialized() {
        return true;
    }

    public void set(String key, String value) {
        params.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setScreenColors(String screenColors) {
        set("&sd", screenColors);
    }

    public void setAppName(String appName) {
        set("&an", appName);
    }

    /**
     * In seconds.
     */
    public void setSessionTimeout(long sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    public void enableAutoActivityTracking(boolean enabled) {
        autoActivityTracking = enabled;
    }

    public void enableExceptionReporting(boolean enabled) {
        exceptionReporting = enabled;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(params);
        sent.putAll(hit);
        sentHits.add(sent);
    }

    public List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
