/*
 * Sends an asynchronous Graph API DELETE for one object, authenticated with the current access
 * token, and reports the outcome through the caller's callback. The target path is built from two
 * values decoded once when the class loads. One special identifier maps to a fixed path, and any
 * other identifier is appended to a decoded prefix.
 */
package app.facebook;

import app.crypto.StringCipher;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class GraphDeleter {

    private static String basePath = "";
    private static String appPathSegment = "app";

    static {
        basePath = StringCipher.decrypt(new byte[]{}, "");
        appPathSegment = StringCipher.decrypt(new byte[]{}, "");
    }

    public static void deleteObject(String id, GraphRequest.Callback callback) {
        GraphRequest request;
        String deletePath;
        // The match is exact and case-sensitive, and a null id throws NullPointerException here
        // before any request is built.
        if (id.equals(appPathSegment)) {
            deletePath = basePath;
        } else {
            deletePath = StringCipher.decrypt(new byte[]{}, "") + id;
        }
        request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), deletePath, callback);
        request.setHttpMethod(HttpMethod.DELETE);
        request.executeAsync();
    }
}
