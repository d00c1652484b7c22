// Stand-in for Firebase Cloud Messaging's message (the push host can't be had here): its data map.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
