// Stand-in for the Facebook SDK (sign-in and the Graph API): a Graph answer: the JSON object, or an error message.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;
    private final String error;

    public GraphResponse(JSONObject json, String error) {
        this.json = json;
        this.error = error;
    }

    public JSONObject getJSONObject() { return json; }
    public String getError() { return error; }
}
