// Stand-in for OneSignal's notification: title, body, key, launch URL and data.
package com.onesignal;

import org.json.JSONObject;

public class PushNotification {

    private final String title;
    private final String body;
    private final String key;
    private final String launchUrl;
    private final JSONObject data;

    public PushNotification(String title, String body, String key, String launchUrl, JSONObject data) {
        this.title = title;
        this.body = body;
        this.key = key;
        this.launchUrl = launchUrl;
        this.data = data;
    }

    public String getLaunchURL() {
        return launchUrl;
    }

    public JSONObject getAdditionalData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String g() {
        return key;
    }
}
