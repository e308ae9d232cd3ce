/*
 * Runs Facebook login as a singleton and reports results to one LoginCallback. Login either reuses
 * a valid current token or starts a login request whose result arrives through the
 * callbackManager. For that to work, the hosting activity must forward onActivityResult. Each
 * token then goes through handleToken, which stores the user id, notifies the listener and starts
 * a profile fetch. ProfileFetcher parses that fetch into the JSON given to onUserInfo.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.milavia.dgem.App;

import app.facebook.GraphQuery;
import app.graph.ProfileFetcher;
import app.model.MediaItem;
import app.state.AppState;
import app.util.DeviceHelper;
import codec.StringDecoder;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Straightforward facebook authentication for the app.
 */

public class LoginHelper {

    /**
     * Created eagerly when the class loads, so the login callbacks are registered before any
     * caller uses the instance.
     */
    private final static LoginHelper INSTANCE = new LoginHelper();
    private static String TAG = "";

    private CallbackManager callbackManager;

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Holds the most recent listener passed to login; it stays null until then, so early callbacks
     * are silently skipped.
     */
    private LoginCallback listener;

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    private LoginHelper() {
        registerLoginCallbacks();
    }

    private boolean isDebug(Context context) {
        // True only when the FLAG_DEBUGGABLE bit is set in the application flags.
        return (0 !=(context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    private Context getContext() {
        return App.instance;
    }

    /**
     * Listens for the result of an authentication attempt.
     */
    private void registerLoginCallbacks() {

        // The manager that onActivityResult feeds; without that forwarding, none of the three
        // callbacks below ever fires.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,

                new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        final String TAG = StringDecoder.decode(new byte[]{}, "");
                        Log.v(TAG, StringDecoder.decode(new byte[]{}, ""));

                        handleToken(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        final String TAG = StringDecoder.decode(new byte[]{}, "");
                        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                        // A cancelled login is reported to the listener as an error, the same way
                        // as a failure.
                        notifyError(StringDecoder.decode(new byte[]{}, ""));
                    }

                    @Override
                    public void onError(FacebookException error) {
                        final String TAG = StringDecoder.decode(new byte[]{}, "");
                        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + error.getMessage());
                        notifyError(error.getMessage());
                    }
                });
    }

    /**
     * Process the login callback
     */
    private void handleToken(AccessToken token) {
        // The toast appears only in debuggable builds.
        if (isDebug(getContext())) {
            Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        }

        try {
            String userId = token.getUserId();
            if (!TextUtils.isEmpty(userId)) {
                // The user id is saved as a preference before the listener hears about the login.
                DeviceHelper.setStringPref(getContext(), StringDecoder.decode(new byte[]{}, ""), userId);
                if (listener != null) {
                    listener.onLogin(StringDecoder.decode(new byte[]{}, ""), userId);
                }
            } else
                notifyError(StringDecoder.decode(new byte[]{}, ""));

        } catch (Exception ex) {
            // Any exception while reading the token becomes an error notification instead of
            // reaching the login callback.
            notifyError(StringDecoder.decode(new byte[]{}, ""));
        }

        // Runs in every branch above, including after an error, so a profile request is attempted
        // each time a token is handled.
        fetchUserProfile();
    }

    private void notifyError (String error) {
        if (listener != null) {
            listener.onError(StringDecoder.decode(new byte[]{}, ""), error);
        }
    }

    /**
     * Fetches the user's facebook profile with a request.
     */
    public void fetchUserProfile() {
        try {
            // The ProfileFetcher's callback is passed to GraphQuery, so the result arrives later
            // through onProfile.
            GraphQuery.fetch(new ProfileFetcher(new ProfileFetcher.Callback() {

                @Override
                public void onProfile(MediaItem profile) {
                    // A null profile means the response failed to parse, and it is reported as an
                    // error.
                    if (profile == null) {
                        notifyError(StringDecoder.decode(new byte[]{}, ""));
                        return;
                    }
                    try {
                        // Copies the thumbnail URL, link and name into a new JSON object under
                        // three keys; the link may be null when the response had none.
                        JSONObject json = new JSONObject();
                        json.put(StringDecoder.decode(new byte[]{}, ""), profile.getThumbnailUrl());
                        json.put(StringDecoder.decode(new byte[]{}, ""), profile.getLink());
                        json.put(StringDecoder.decode(new byte[]{}, ""), profile.getName());
                        if (listener != null)
                            listener.onUserInfo(json);
                    } catch (Exception ex) {
                    }
                }
            }).getCallback());
        } catch (Exception e) {
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the activity's result handler, or login results started by
        // logInWithReadPermissions never reach the registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Can we instantly log the user in without requesting credentials?
     * @return true if a current, unexpired access token exists
     */
    public boolean isLoggedIn() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return (token != null && !token.isExpired());
    }

    public void login(LoginCallback listener) {
        // Replaces any earlier listener, so only the latest caller receives results.
        this.listener = listener;

        AccessToken token = AccessToken.getCurrentAccessToken();
        // A current, unexpired token skips the login request and goes straight to handleToken.
        if (token != null && !token.isExpired()) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, ""));
            handleToken(token);

        } else {

            ArrayList<String> permissionNeeds = new ArrayList<>();
            permissionNeeds.add(StringDecoder.decode(new byte[]{}, ""));
            permissionNeeds.add(StringDecoder.decode(new byte[]{}, ""));

            // Asks for two read permissions from AppState.activity; the outcome returns through
            // onActivityResult and the registered callback.
            LoginManager.getInstance().logInWithReadPermissions(AppState.activity, permissionNeeds);
        }
    }
}
