// Stand-in for the Facebook SDK (sharing): share() stores the photos in the Graph stand-in's store under me/photos as the current user; the
// callback is posted to the main looper (an error without a valid token).
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareApi {
    public static void share(SharePhotoContent content, FacebookCallback<Sharer.Result> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AccessToken token = AccessToken.getCurrentAccessToken();
            if (token == null || token.isExpired()) {
                callback.onError(new FacebookException("no valid access token"));
                return;
            }
            JSONArray urls = new JSONArray();
            for (SharePhoto photo : content.getPhotos()) urls.put(String.valueOf(photo.getImageUrl()));
            String postId = token.getUserId() + "_" + System.nanoTime();
            try {
                synchronized (GraphRequest.store) {
                    GraphRequest.store.put("me/photos", new JSONObject().put("id", postId).put("photos", urls));
                }
            } catch (Exception e) {
                callback.onError(new FacebookException(e.getMessage()));
                return;
            }
            callback.onSuccess(new Sharer.Result(postId));
        });
    }
}
