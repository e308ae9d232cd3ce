package com.milavia.dgem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.facebook.GraphDeleter;
import app.facebook.GraphQuery;
import app.facebook.ShareRequests;
import app.graph.FriendsFetcher;
import app.graph.ProfileFetcher;
import app.graph.RequestCallbackWrapper;
import app.graph.ShareCallbacks;
import app.model.ApiError;
import app.util.DeviceHelper;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private UnityPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.store.clear();
        activity = Host.start();
    }

    private void loginScreenAnswers(int resultCode, Intent data) {
        activity.dgem_facebookLogin();
        Intent screen = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginManager.ACTION_LOGIN, screen.getAction());
        shadowOf(activity).receiveResult(screen, resultCode, data);
        Host.idle();
    }

    private static void signIn(String userId) {
        AccessToken.setCurrentAccessToken(new AccessToken("t", userId, System.currentTimeMillis() + 60_000));
    }

    @Test
    public void loginSavesTheUserAndTellsTheGame() {
        assertFalse(activity.dgem_firebaseIsLogin());
        loginScreenAnswers(Activity.RESULT_OK, new Intent().putExtra("user_id", "u42"));
        assertEquals("u42", DeviceHelper.getStringPref(activity, "", ""));
        assertTrue(Host.texts().contains("{\"\":\"u42\"}"));
        assertTrue(activity.dgem_firebaseIsLogin());
        assertEquals("", activity.dgem_getFirebaseToken());
    }

    @Test
    public void cancelAndErrorReachTheGameAsErrors() {
        int before = Host.texts().size();
        loginScreenAnswers(Activity.RESULT_CANCELED, null);
        loginScreenAnswers(Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals(java.util.Arrays.asList("{\"\":\"\"}", "{\"\":\"\"}"), Host.texts().subList(before, Host.texts().size()));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void anExistingTokenSkipsTheLoginScreen() {
        signIn("u7");
        activity.dgem_facebookLogin();
        Host.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(Host.texts().contains("{\"\":\"u7\"}"));
    }

    @Test
    public void aProfileTheParserCannotReadReachesTheGameAsAnError() throws Exception {
        signIn("u1");
        GraphRequest.store.put("", new JSONObject().put("", new JSONObject().put("", "x")));
        List<Object> profiles = new ArrayList<>();
        GraphQuery.fetch(new ProfileFetcher(profiles::add).getCallback());
        Host.idle();
        assertEquals(1, profiles.size());
        assertNull(profiles.get(0));
        int before = Host.texts().size();
        activity.dgem_facebookLogin();
        Host.idle();
        assertEquals(java.util.Arrays.asList("{\"\":\"u1\"}", "{\"\":\"\"}"), Host.texts().subList(before, Host.texts().size()));
    }

    @Test
    public void friendsFetcherKeepsTheEntriesItCouldParse() throws Exception {
        JSONObject good = new JSONObject().put("", new JSONObject().put("", "file.png"));
        JSONObject bad = new JSONObject().put("", 5);
        JSONObject json = new JSONObject().put("V\u0003AV", new org.json.JSONArray().put(good).put(good).put(bad).put(good));
        List<List<ApiError>> loaded = new ArrayList<>();
        new FriendsFetcher(loaded::add).getCallback().onCompleted(new GraphResponse(json, null));
        assertEquals(3, loaded.get(0).size());
        assertEquals("file.png", loaded.get(0).get(0).getDetail());
    }

    @Test
    public void aDeleteRemovesWhatAPostStored() {
        signIn("u1");
        List<GraphResponse> answers = new ArrayList<>();
        RequestCallbackWrapper wrapper = new RequestCallbackWrapper(answers::add);
        ShareRequests.postValue("score=9", wrapper.getCallback());
        ShareRequests.fetch(wrapper.getCallback());
        GraphDeleter.deleteObject("", wrapper.getCallback());
        ShareRequests.fetch(wrapper.getCallback());
        Host.idle();
        assertEquals("score=9", answers.get(1).getJSONObject().optString(""));
        assertNotNull(answers.get(2).getJSONObject());
        assertNull(answers.get(3).getJSONObject());
    }

    @Test
    public void deletingAnotherIdDeletesItsOwnPath() throws Exception {
        signIn("u1");
        GraphRequest.store.put("", new JSONObject());
        GraphRequest.store.put("obj1", new JSONObject());
        int[] done = {0};
        GraphDeleter.deleteObject("obj1", new ShareCallbacks(() -> done[0]++).getRequestCallback());
        Host.idle();
        assertEquals(1, done[0]);
        assertFalse(GraphRequest.store.containsKey("obj1"));
        assertTrue(GraphRequest.store.containsKey(""));
    }

    @Test
    public void sharePhotoHandsTheResultOn() {
        signIn("u1");
        int[] done = {0};
        ShareRequests.sharePhoto(Uri.parse("content://x/photo.png"), new ShareCallbacks(() -> done[0]++).getShareCallback());
        Host.idle();
        assertEquals(1, done[0]);
        assertTrue(GraphRequest.store.get("me/photos").toString().contains("photo.png"));
    }
}
