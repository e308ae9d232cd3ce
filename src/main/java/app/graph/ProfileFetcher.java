/*
 * Parses a Graph API profile response into one MediaItem and delivers it through Callback. The
 * constructor builds the GraphRequest.Callback that getCallback returns. On completion, the
 * callback runs parseProfile on the response JSON. It passes the resulting item to the listener,
 * or null if parsing threw.
 */
package app.graph;

import android.net.Uri;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import app.model.MediaItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import codec.StringDecoder;

/**
 * Parses the returned facebook profile response and hands it to the callback.
 */
public class ProfileFetcher {

    private Callback listener;
    private GraphRequest.Callback responseCallback;

    public interface Callback {
        void onProfile(MediaItem profile);
    }

    public ProfileFetcher(Callback listener) {
        this.listener = listener;

        responseCallback = new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                // Starts as null so that a JSONException from parseProfile still reaches the
                // listener, as a null profile.
                MediaItem item = null;
                try {
                    JSONObject json = response.getJSONObject();
                    // A missing JSON body returns without calling the listener, unlike a parse
                    // failure.
                    if (null == json) {
                        return;
                    }
                    item = parseProfile(json);
                } catch (JSONException ex) {
                }
                listener.onProfile(item);
            }
        };
    }

    /**
     * Parse a response from the facebook api.
     */
    private MediaItem parseProfile(final JSONObject data) throws JSONException {

        // The thumbnail URL sits two objects deep; if either nested object or the URL key is
        // missing, the method throws.
        JSONObject picture = data.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        JSONObject pictureData = picture.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        String thumbnailUrl = pictureData.getString(StringDecoder.decode(new byte[]{}, ""));
        Uri imageUri = Uri.parse(thumbnailUrl);

        String title = data.getString(StringDecoder.decode(new byte[]{}, ""));
        String id = data.getString(StringDecoder.decode(new byte[]{}, ""));
        // The link is the only optional field here and becomes null when its key is absent.
        String link = (data.has(StringDecoder.decode(new byte[]{}, ""))) ?
                data.getString(StringDecoder.decode(new byte[]{}, "")) : null;

        StringBuilder desc = new StringBuilder();

        // The location object and its array are required; an empty array leaves only the prefix
        // appended on the next line.
        JSONObject location = data.getJSONObject(StringDecoder.decode(new byte[]{}, ""));
        JSONArray locDescArray = location.getJSONArray(StringDecoder.decode(new byte[]{}, ""));
        desc.append(StringDecoder.decode(new byte[]{}, ""));
        // Each array element adds one line made of two of its values with a separator between
        // them. For two elements the text becomes prefix, a first line, a second line, each ending
        // in a newline.
        for (int i = 0; i < locDescArray.length(); i++) {
            JSONObject obj = locDescArray.getJSONObject(i);
            desc.append(obj.get(StringDecoder.decode(new byte[]{}, "")));
            desc.append(StringDecoder.decode(new byte[]{}, ""));
            desc.append(locDescArray.getJSONObject(i).get(StringDecoder.decode(new byte[]{}, "")));
            desc.append("\n");
        }

        // The URL is passed twice, once parsed into a Uri and once as the raw string.
        return new MediaItem(imageUri, thumbnailUrl, title, id, link, desc.toString());
    }

    public GraphRequest.Callback getCallback() {
        return responseCallback;
    }
}
