// Stand-in for the Facebook SDK GraphResponse (m_2): holds the answered object.
package com.facebook;

import org.json.JSONObject;

public class m_2 {
    private final JSONObject json;

    m_2(JSONObject json) {
        this.json = json;
    }
}
