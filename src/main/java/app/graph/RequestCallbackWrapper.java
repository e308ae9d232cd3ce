/*
 * Adapts the app's one-method Callback to a GraphRequest.Callback, which getCallback returns. Each
 * completed GraphResponse is forwarded unchanged to the callback given at construction.
 */
package app.graph;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public class RequestCallbackWrapper {

    public interface Callback {
        void onResult(GraphResponse response);
    }

    private GraphRequest.Callback responseCallback;

    public RequestCallbackWrapper(Callback callback) {
        responseCallback = new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                callback.onResult(response);
            }
        };
    }

    public GraphRequest.Callback getCallback() {
        return responseCallback;
    }
}
