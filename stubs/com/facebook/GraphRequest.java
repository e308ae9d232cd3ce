// Stand-in for the Facebook SDK (sign-in and the Graph API): a Graph request against an in-memory store of JSON objects by path.
// GET answers the object stored at the path (an error response when there is none), POST stores the
// parameters there, DELETE removes it. executeAsync() runs the request; the callback is posted to the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GraphRequest {
    public static final Map<String, JSONObject> store = new HashMap<>();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken token;
    private final String path;
    private final Bundle params;
    private HttpMethod method;
    private final Callback callback;

    public GraphRequest(AccessToken token, String path, Bundle params, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = path;
        this.params = params == null ? new Bundle() : params;
        this.method = method == null ? HttpMethod.GET : method;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken token, String path, Callback callback) {
        return new GraphRequest(token, path, null, HttpMethod.GET, callback);
    }

    public void setHttpMethod(HttpMethod method) {
        this.method = method;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            GraphResponse response = execute();
            if (callback != null) callback.onCompleted(response);
        });
    }

    private GraphResponse execute() {
        if (token == null || token.isExpired()) return new GraphResponse(null, "no valid access token");
        synchronized (store) {
            switch (method) {
                case POST:
                    JSONObject json = new JSONObject();
                    try {
                        for (String key : params.keySet()) json.put(key, String.valueOf(params.get(key)));
                    } catch (Exception e) {
                        return new GraphResponse(null, e.getMessage());
                    }
                    store.put(path, json);
                    return new GraphResponse(json, null);
                case DELETE:
                    return store.remove(path) != null ? new GraphResponse(new JSONObject(), null) : new GraphResponse(null, "not found: " + path);
                default:
                    JSONObject found = store.get(path);
                    return found != null ? new GraphResponse(found, null) : new GraphResponse(null, "not found: " + path);
            }
        }
    }
}
