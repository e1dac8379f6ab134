// Stand-in for the Facebook SDK GraphResponse: holds the answered object.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) {
        this.json = json;
    }
}
