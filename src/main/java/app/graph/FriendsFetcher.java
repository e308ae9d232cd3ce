/*
 * Turns a Graph API response into a list of ApiError records and hands that list to a Listener.
 * The constructor builds the GraphRequest.Callback that getCallback returns. When the request
 * completes, the callback reads one array from the response JSON and parses each element with
 * parseFriend. It keeps only the elements that parse and then passes the shared friends list to
 * the listener.
 */
package app.graph;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import app.model.ApiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import codec.StringDecoder;

public class FriendsFetcher {

    private Listener listener;
    /**
     * Filled by the response callback and never cleared, so a second completion appends to the
     * entries from the first.
     */
    private ArrayList<ApiError> friends = new ArrayList<>();
    private GraphRequest.Callback responseCallback;

    public interface Listener {
        void onFriendsLoaded(List<ApiError> friends);
    }

    public FriendsFetcher(Listener listener) {
        this.listener = listener;

        responseCallback = new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {

                try {
                    JSONObject json = response.getJSONObject();
                    // A response with no JSON body returns before the listener is called, so the
                    // listener gets no notification at all in that case.
                    if (null == json) {
                        return;
                    }

                    JSONArray parsedJsonData = json.getJSONArray(StringDecoder.decode(new byte[]{86, 3, 65, 86}, ""));

                    for (int i = 0; i < parsedJsonData.length(); i++) {
                        JSONObject obj = parsedJsonData.getJSONObject(i);
                        ApiError friend = null;
                        // A JSONException from one element leaves friend null, which drops only
                        // that element and lets the loop continue.
                        try {
                            friend = parseFriend(obj);
                        } catch (JSONException ex) {
                        }
                        if (null != friend) {
                            friends.add(friend);
                        }
                    }

                } catch (JSONException ex) {
                }

                // This call is also reached after an outer JSONException, such as a missing array
                // key, so the listener may get an empty or partly filled list.
                listener.onFriendsLoaded(friends);
            }
        };
    }

    /**
     * Parse one entry of a response from the facebook api.
     */
    private ApiError parseFriend(final JSONObject data) throws JSONException {
        // Category and subcategory are optional and become null when their keys are absent; every
        // other field below is required, and a missing one throws.
        String category = (data.has(StringDecoder.decode(new byte[]{}, ""))) ?
                data.getString(StringDecoder.decode(new byte[]{}, "")) : null;

        String subcategory = (data.has(StringDecoder.decode(new byte[]{}, ""))) ?
                data.getString(StringDecoder.decode(new byte[]{}, "")) : null;

        String errorTitle = data.getString(StringDecoder.decode(new byte[]{}, ""));
        String errorMessage = data.getString(StringDecoder.decode(new byte[]{}, ""));

        // The filename and path come from a nested object, so both that object and its two keys
        // must be present.
        JSONObject source = data.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        String filename = source.getString(StringDecoder.decode(new byte[]{}, ""));
        String path = source.getString(StringDecoder.decode(new byte[]{}, ""));

        // ApiError's constructor takes the subcategory after the message, not next to the
        // category.
        return new ApiError(category, errorTitle, errorMessage, subcategory, filename, path);
    }

    public GraphRequest.Callback getCallback() {
        return responseCallback;
    }
}
