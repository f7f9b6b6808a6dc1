// Stand-in for Firebase's RemoteMessage: a push message read from its extras as FCM lays them
// out. Keys starting "gcm.notification." form the notification part (title, body, sound, color,
// icon, click_action, tag, link); the other text extras are the data map.
package com.google.firebase.messaging;

import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();

    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        boolean hasNotification = false;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                hasNotification = true;
            } else if (value instanceof String) {
                data.put(key, (String) value);
            }
        }
        notification = hasNotification ? new Notification(extras) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * @return the notification part, or null for a data-only message
     */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final Bundle extras;

        private Notification(Bundle extras) {
            this.extras = extras;
        }

        private String get(String name) {
            return extras.getString(NOTIFICATION_PREFIX + name);
        }

        public String getTitle() {
            return get("title");
        }

        public String getBody() {
            return get("body");
        }

        public String getSound() {
            return get("sound");
        }

        public String getColor() {
            return get("color");
        }

        public String getIcon() {
            return get("icon");
        }

        public String getClickAction() {
            return get("click_action");
        }

        public String getTag() {
            return get("tag");
        }

        public Uri getLink() {
            String link = get("link");
            return link != null ? Uri.parse(link) : null;
        }
    }
}
