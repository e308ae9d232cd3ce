/*
 * Wraps Graph API calls on one shared path, decoded once in the static block, plus photo sharing
 * through the Share API. fetch reads from the path with a fixed decoded parameter. postValue sends
 * caller data under a decoded parameter name to the same path, and both run asynchronously with
 * the current access token. sharePhoto builds single-photo content from an image URI and passes it
 * to ShareApi, whose callback receives the Sharer result.
 */
package app.facebook;

import android.net.Uri;
import android.os.Bundle;

import app.crypto.StringCipher;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareRequests {
    private static String graphPath = "";

    static {
        graphPath = StringCipher.decrypt(new byte[]{}, "");
    }

    /**
     * Has the same GET shape as GraphQuery.fetch but uses this class's own decoded path, and the
     * result goes only to the callback.
     */
    public static void fetch(GraphRequest.Callback callback) {
        Bundle params = new Bundle();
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

    /**
     * Only data varies between calls; the parameter name is decoded each time and the POST goes to
     * the same path that fetch reads.
     */
    public static void postValue(String data, GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        params.putString(StringCipher.decrypt(new byte[]{}, ""), data);
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                graphPath,
                params,
                HttpMethod.POST,
                callback
        );
        request.executeAsync();
    }

    /**
     * The photo is referenced by URL through setImageUrl rather than as a bitmap, and the content
     * holds exactly one photo.
     */
    public static void sharePhoto(Uri photoUri, FacebookCallback<Sharer.Result> callback) {
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(photoUri).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        ShareApi.share(content, callback);
    }
}
