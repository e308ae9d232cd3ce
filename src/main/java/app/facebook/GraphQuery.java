/*
 * Issues an asynchronous Graph API GET on a path decoded once when the class loads, with one
 * decoded key/value parameter, authenticated by the current access token. fetch returns at once,
 * and the response arrives later on the caller's callback.
 */
package app.facebook;

import android.os.Bundle;

import app.crypto.StringCipher;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

public class GraphQuery {

    private static String graphPath = "";

    static {
        graphPath = StringCipher.decrypt(new byte[]{}, "");
    }

    public static void fetch(GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        // The parameter name and value are decoded again on every call and are not cached.
        params.putString(StringCipher.decrypt(new byte[]{}, ""),
                StringCipher.decrypt(new byte[]{}, ""));
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                graphPath,
                params,
                HttpMethod.GET,
                callback
        );
        request.executeAsync();
    }
}
