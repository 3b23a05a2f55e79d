// Stand-in for Firebase's RemoteMessage (only AndroidX builds are served): the data map, built by
// whoever hands the message in.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
