/*
 * Builds two callbacks, one for a Graph request and one for a share dialog, and routes both to a
 * single Completion. getRequestCallback and getShareCallback return them. A completed request, a
 * successful share and a failed share each call onDone once; a cancelled share does not.
 */
package app.graph;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;

public class ShareCallbacks {

    private GraphRequest.Callback requestCallback;
    private FacebookCallback<Sharer.Result> shareCallback;

    public interface Completion {
        void onDone();
    }

    public ShareCallbacks(Completion completion) {

        requestCallback = new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                completion.onDone();
            }
        };

        shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                completion.onDone();
            }
            // Cancelling calls nothing, so a caller waiting on onDone gets no signal after the
            // user cancels.
            @Override
            public void onCancel() {

            }
            @Override
            public void onError(FacebookException error) {
                completion.onDone();
            }
        };
    }

    public GraphRequest.Callback getRequestCallback() {
        return requestCallback;
    }

    public FacebookCallback<Sharer.Result> getShareCallback() {
        return shareCallback;
    }
}
