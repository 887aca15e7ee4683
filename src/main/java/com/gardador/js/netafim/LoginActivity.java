/*
 * Decides on start whether to show the form at all: an existing session goes directly to openHome,
 * otherwise the button checks the input and signIn posts it. Volley hands the reply back on the
 * main thread, where it either fills the session and opens the home of the user's state or shows
 * the server's message. openHome finishes this activity, so Back from the home does not return to
 * the login form.
 */
package com.gardador.js.netafim;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.madhyapradesh.DashboardTwo;
import com.gardador.js.netafim.maharastra.DashboardOne;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. A signed-in user goes straight to the home of their state; otherwise the mobile
 * number and password are checked by the server at the base_url setting, and the user's details
 * are kept in SessionManagement before the home opens: state 2 Maharashtra (DashboardOne), 3 Madhya
 * Pradesh (DashboardTwo), else Andhra (MainActivity).
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Created first in onCreate; it holds the login state, base URL and state id that MainActivity
     * and Photo_Upload later read.
     */
    SessionManagement sessions;
    EditText mobile, password;
    ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessions = new SessionManagement(getApplicationContext());
        // Returning here skips setContentView, so for a signed-in user mobile, password and the
        // button are never set.
        if (sessions.isLoggedIn()) {
            openHome(sessions.getStateId());
            return;
        }
        setContentView(R.layout.activity_login);
        mobile = (EditText) findViewById(R.id.mobile);
        password = (EditText) findViewById(R.id.password);
        Button login = (Button) findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and stop at the first failure; the mobile number is
                // trimmed but the password is checked and sent exactly as typed.
                if (mobile.getText().toString().trim().isEmpty()) {
                    Utils.ShowToast(LoginActivity.this, "Enter Mobile Number");
                } else if (password.getText().toString().isEmpty()) {
                    Utils.ShowToast(LoginActivity.this, "Enter Password");
                } else if (!Utils.isInternetAvailable(LoginActivity.this)) {
                    Utils.ShowToast(LoginActivity.this, "No Internet Connection Try Again");
                } else {
                    signIn(mobile.getText().toString().trim(), password.getText().toString());
                }
            }
        });
    }

    private void signIn(final String mobileNo, final String pass) {
        // The base URL is read from resources only here; it is saved into the session, and later
        // requests take it from getBaseUrl.
        final String baseUrl = getString(R.string.base_url);
        mDialog = new ProgressDialog(LoginActivity.this);
        mDialog.setMessage("Please wait...");
        // Not cancelable, so the form stays blocked until Volley calls one of the two listeners
        // below, and each of them dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, baseUrl + "api/login",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mDialog.dismiss();
                        Log.e("Login", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // All getString calls are evaluated before createLoginSession runs, so
                            // a missing field throws JSONException, nothing is stored, and the
                            // exception text is shown instead.
                            if (jsonObject.getInt("success") == 1) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                sessions.createLoginSession(baseUrl, data.getString("name"), data.getString("api_code"),
                                        data.getString("mobile"), data.getString("profile_pic"),
                                        data.getString("state_id"), data.getString("work_flow_id"));
                                openHome(data.getString("state_id"));
                            } else {
                                Utils.ShowToast(LoginActivity.this, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            Utils.ShowToast(LoginActivity.this, "" + e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mDialog.dismiss();
                        Utils.ShowToast(LoginActivity.this, "" + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", mobileNo);
                params.put("password", pass);
                return params;
            }
        };
        MySingleton.getmInstance(this).addToRequest(stringRequest);
    }

    private void openHome(String stateId) {
        // state_id is compared as a string: "2" opens DashboardOne, "3" opens DashboardTwo, and
        // any other value, null included, opens MainActivity.
        Class<?> home = "2".equals(stateId) ? DashboardOne.class : "3".equals(stateId) ? DashboardTwo.class : MainActivity.class;
        startActivity(new Intent(getApplicationContext(), home));
        // finish takes the login screen off the back stack.
        finish();
    }
}
