/*
 * Keeps the login session in a private SharedPreferences file. createLoginSession writes every
 * field and the login flag in one commit, the getters read them back with defaults, and logoutUser
 * clears the whole file before opening the login screen. All methods share one Editor made in the
 * constructor, and each writer commits synchronously.
 */
package com.gardador.js.netafim.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gardador.js.netafim.LoginActivity;

import java.util.HashMap;

/**
 * The signed-in user's session, kept in SharedPreferences: the server's base URL, the user's name,
 * api code, mobile and profile picture path, state and work-flow id.
 */
public class SessionManagement {

    private static final String PREF_NAME = "NetafimSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_BASE_URL = "base_url";
    private static final String KEY_STATE_ID = "state_id";
    private static final String KEY_FLOW_ID = "work_flow_id";

    /**
     * These public keys are also the keys of the map getUserDetails returns, so callers use them
     * to read it.
     */
    public static final String name = "name";
    public static final String apicode = "apicode";
    public static final String mobile = "mobile";
    public static final String profile = "profile";

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;

    public SessionManagement(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void createLoginSession(String baseUrl, String userName, String apiCode, String userMobile,
                                   String profilePic, String stateId, String flowId) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_BASE_URL, baseUrl);
        editor.putString(name, userName);
        editor.putString(apicode, apiCode);
        editor.putString(mobile, userMobile);
        editor.putString(profile, profilePic);
        editor.putString(KEY_STATE_ID, stateId);
        editor.putString(KEY_FLOW_ID, flowId);
        editor.commit();
    }

    public boolean isLoggedIn() {
        // False until createLoginSession runs, and again after logoutUser.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public String getBaseUrl() {
        // Empty string when no session has been stored.
        return pref.getString(KEY_BASE_URL, "");
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // A value that was never stored comes back as a null entry, not as a missing key.
        user.put(name, pref.getString(name, null));
        user.put(apicode, pref.getString(apicode, null));
        user.put(mobile, pref.getString(mobile, null));
        user.put(profile, pref.getString(profile, null));
        return user;
    }

    public String getFlowId() {
        // Unlike the other getters, a missing flow id comes back as the text "null".
        return pref.getString(KEY_FLOW_ID, "null");
    }

    public void setFlowId(String flowId) {
        editor.putString(KEY_FLOW_ID, flowId);
        editor.commit();
    }

    public String getStateId() {
        return pref.getString(KEY_STATE_ID, "");
    }

    /**
     * Forgets the session and returns to the sign-in screen.
     */
    public void logoutUser() {
        // clear removes every key in the file, including the base URL and the login flag.
        editor.clear();
        editor.commit();
        Intent i = new Intent(context, LoginActivity.class);
        // CLEAR_TASK with NEW_TASK drops the existing back stack, so Back cannot return to a
        // signed-in screen; NEW_TASK also lets a non-activity context start it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
