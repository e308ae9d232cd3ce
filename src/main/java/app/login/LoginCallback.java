package app.login;

import org.json.JSONObject;

public interface LoginCallback {

    void onLogin(String authKey, String userId);
    /**
     * Called with the user's profile details once they have been fetched.
     */
    void onUserInfo(JSONObject userInfo);

    void onError(String authKey, String errorMessage);
}
