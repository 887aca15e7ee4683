/*
 * Shows a score screen: a list of users with their month count and total, plus four leader panels
 * for today, week, month and year. onCreate binds the views, sets up the toolbar, attaches an
 * adapter over an empty list, and calls get_all_scores only when Utils reports a connection.
 * get_all_scores fills the header from the session, shows a progress dialog the user cannot
 * cancel, and posts the session's apicode to api/get_score. The response listener appends rows and
 * fills the panels. The request and dialog are kept in fields so onDestroy can cancel and dismiss
 * them.
 */
package com.gardador.js.netafim;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;
import com.gardador.js.netafim.adapterclass.MyscoreAdapterNew_Tabhost;
import com.gardador.js.netafim.adapterclass.MyscoreModelNew_Tabhost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Myscore_New_Activity_Month extends AppCompatActivity {



    /**
     * Replaced in the response's finally block by a new adapter over the same resultList.
     */
    private MyscoreAdapterNew_Tabhost mAdapter;
    SessionManagement sessions;
    Toolbar toolbarAdd;
    private RecyclerView myscorerecyclerView;
    ImageView profile;
    /**
     * Name and score labels of the four leader panels; each pair is set only when that period's
     * score from the server is nonzero, otherwise it keeps its layout text.
     */
    TextView t_name,t_score,w_name,w_score,m_name,m_score,y_name,y_score;


    /**
     * Rows for the recycler view; onCreate assigns a fresh list before building the adapter, and
     * the response listener appends to it.
     */
    ArrayList<MyscoreModelNew_Tabhost> resultList = new ArrayList<>();
    /**
     * Created only in get_all_scores, so it stays null when no request was sent; onDestroy checks
     * for that.
     */
    ProgressDialog mDialogs;
    /**
     * Held only so onDestroy can cancel a request still in flight.
     */
    StringRequest scoreRequest;
    TextView username, usermobile,todaycount,weekcount,monthcount,yearcount;
    ImageView dayimage,weekimage,monthimage,yearimage;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscore_month);

        todaycount = (TextView) findViewById(R.id.todaycount);
        weekcount = (TextView) findViewById(R.id.weekcount);
        monthcount = (TextView) findViewById(R.id.monthcount);
        yearcount = (TextView) findViewById(R.id.yearcount);

        username = (TextView) findViewById(R.id.username);
        usermobile = (TextView) findViewById(R.id.usermobileno);
        t_name = (TextView) findViewById(R.id.today_name);
        t_score = (TextView) findViewById(R.id.today_score);
        w_name = (TextView) findViewById(R.id.week_name);
        w_score = (TextView) findViewById(R.id.week_score);
        m_name = (TextView) findViewById(R.id.month_name);
        m_score = (TextView) findViewById(R.id.month_score);
        y_name = (TextView) findViewById(R.id.year_name);
        y_score = (TextView) findViewById(R.id.year_score);
        dayimage= (ImageView) findViewById(R.id.dayimage);
        weekimage = (ImageView) findViewById(R.id.weekimage);
        monthimage = (ImageView) findViewById(R.id.monthimage);
        yearimage= (ImageView) findViewById(R.id.yearimage);
        profile=(ImageView)findViewById(R.id.profile);
        sessions = new SessionManagement(getApplicationContext());

        toolbarAdd = (Toolbar) findViewById(R.id.toolbarscore);
        setSupportActionBar(toolbarAdd);
        // The up arrow is tinted white with SRC_ATOP, which colors only its opaque pixels, before
        // it becomes the home indicator.
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        // getSupportActionBar returns the toolbar's bar only after setSupportActionBar above, so
        // these calls must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myscorerecyclerView = (RecyclerView) findViewById(R.id.myscore_recycler_view);
        // The adapter starts on an empty list, so the recycler view has an adapter before any data
        // arrives.
        resultList = new ArrayList<>();
        mAdapter = new MyscoreAdapterNew_Tabhost(this, resultList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        myscorerecyclerView.setLayoutManager(mLayoutManager);
        myscorerecyclerView.setItemAnimator(new DefaultItemAnimator());
        myscorerecyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 2));
        myscorerecyclerView.setAdapter(mAdapter);

        // With no connection no request is made, so mDialogs and scoreRequest stay null and the
        // list stays empty.
        if (Utils.isInternetAvailable(this)) {
            get_all_scores();
        } else {
            Toast.makeText(this, " No Internet Connection Try Again", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the header from the stored session, then sends the score request; all later work
     * happens in the listeners once Volley delivers a result.
     */
    private void get_all_scores() {
        HashMap<String, String> user = sessions.getUserDetails();

// name
        String name = user.get("name");

// apicode
        final String apicode = user.get("apicode");

// mobile
        String mobile = user.get("mobile");
        // The profile value is a path that is appended to getBaseUrl to form the image address.
        String profilepic=user.get("profile");
        username.setText(name);
        usermobile.setText(mobile);
        String imageurl =sessions.getBaseUrl() +profilepic;
        // Glide loads in the background, shows a half-size thumbnail first, and with
        // DiskCacheStrategy.ALL caches both the source and the resized image on disk.
        Glide.with(this).load(imageurl).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(profile);
        mDialogs = new ProgressDialog(this);
        mDialogs.setMessage("Please wait...");
        // Not cancelable, so the back key cannot close it; only the listeners or onDestroy dismiss
        // it.
        mDialogs.setCancelable(false);
        mDialogs.show();

        // POST whose form body comes from getParams; Volley runs both listeners on the main
        // thread, which is why they can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/get_score",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Every branch below must dismiss mDialogs, because the user cannot cancel
                        // it; onDestroy dismisses it when the screen is gone.
                        if (response != null) {
                            try {
                                Log.v("Response", response.toString());


                                // A body that is not a JSON object throws here and goes to the
                                // catch block.
                                JSONObject jsonObjectres = new JSONObject(response);

                                int success = jsonObjectres.getInt("success");

                                // A success of 1 carries data, 0 carries a server message, and any
                                // other value gets a generic toast.
                                if (success == 1) {
                                    JSONObject data = jsonObjectres.getJSONObject("data");
                                    JSONArray user = data.getJSONArray("user");


                                    // Each entry of data.user becomes one row; of its fields only
                                    // name, score, month_count and month_total are kept.
                                    for (int i = 0; i < user.length(); i++) {
                                        JSONObject userscore = user.getJSONObject(i);

                                        String title = userscore.getString("name");
                                        String matrix = userscore.getString("score");

                                        // Required fields; a missing one aborts parsing
                                        userscore.getString("today_total");
                                        userscore.getString("today_count");
                                        userscore.getString("week_total");
                                        userscore.getString("week_count");
                                        String mt = userscore.getString("month_total");
                                        String mc = userscore.getString("month_count");

                                        userscore.getString("year_total");
                                        userscore.getString("year_count");


                                        // The constructor receives the count before the total, for
                                        // example month_count 5 and month_total 120 are passed as
                                        // (title, matrix, "5", "120").
                                        MyscoreModelNew_Tabhost tp = new MyscoreModelNew_Tabhost(title, matrix, mc,mt);
                                        resultList.add(tp);

                                    }

                                    // common holds one object per period, each with a score and,
                                    // when that score is nonzero, a user with name and
                                    // profile_pic.
                                    JSONObject commmon = data.getJSONObject("common");
                                    Log.v("common details", commmon.toString());

                                    JSONObject dayobj = commmon.getJSONObject("today_total");

                                    int dayc = dayobj.getInt("score");
                                    // A zero score skips the panel, so its user object is never
                                    // read and may be absent.
                                    if (dayc != 0) {
                                        JSONObject userobjt = dayobj.getJSONObject("user");

                                        String profilet = userobjt.getString("profile_pic");
                                        String profiletname = userobjt.getString("name");

                                        // An empty profile_pic leaves the image view as it was
                                        // instead of loading the base URL alone.
                                        if (!profilet.isEmpty()) {
                                            String imageurl = sessions.getBaseUrl() + profilet;
                                            Glide.with(Myscore_New_Activity_Month.this).load(imageurl).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(dayimage);
                                        }
                                        t_name.setText(profiletname);
                                        // A score of 42 shows as "Score : 42".
                                        t_score.setText("Score : " + String.valueOf(dayc));

                                    }

                                    // Same handling as the day panel, applied to the week labels
                                    // and image.
                                    JSONObject weekobj = commmon.getJSONObject("week_total");
                                    int weekc = weekobj.getInt("score");
                                    if (weekc != 0) {
                                        JSONObject userobjw = weekobj.getJSONObject("user");

                                        String profilew = userobjw.getString("profile_pic");

                                        String profilewname = userobjw.getString("name");

                                        if (!profilew.isEmpty()) {
                                            String imageurl = sessions.getBaseUrl() + profilew;
                                            Glide.with(Myscore_New_Activity_Month.this).load(imageurl).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(weekimage);
                                        }
                                        w_name.setText( profilewname);
                                        w_score.setText("Score : " + String.valueOf(weekc));

                                    }

                                    // Same handling as the day panel, applied to the month labels
                                    // and image.
                                    JSONObject monthobj = commmon.getJSONObject("month_total");

                                    int monthc = monthobj.getInt("score");
                                    if (monthc != 0) {
                                        JSONObject userobjm = monthobj.getJSONObject("user");

                                        String profilem = userobjm.getString("profile_pic");
                                        String profilemname = userobjm.getString("name");


                                        if (!profilem.isEmpty()) {
                                            String imageurl = sessions.getBaseUrl() + profilem;
                                            Glide.with(Myscore_New_Activity_Month.this).load(imageurl).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(monthimage);
                                        }

                                        m_name.setText( profilemname);
                                        m_score.setText("Score : " + String.valueOf(monthc));

                                    }

                                    // Same handling as the day panel, applied to the year labels
                                    // and image.
                                    JSONObject yearobj = commmon.getJSONObject("year_total");
                                    int yearc = yearobj.getInt("score");

                                    if (yearc != 0) {
                                        JSONObject userobjy = yearobj.getJSONObject("user");

                                        String profiley = userobjy.getString("profile_pic");
                                        String profileyname = userobjy.getString("name");


                                        if (!profiley.isEmpty()) {
                                            String imageurl = sessions.getBaseUrl() + profiley;
                                            Glide.with(Myscore_New_Activity_Month.this).load(imageurl).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(yearimage);
                                        }

                                        y_name.setText(profileyname);
                                        y_score.setText("Score : " + String.valueOf(yearc));

                                    }


                                } else if (success == 0) {
                                    // A success of 0 must come with a message; if it is missing,
                                    // the JSONException path runs.
                                    String msg = jsonObjectres.getString("message");

                                    Toast.makeText(Myscore_New_Activity_Month.this, "" + msg, Toast.LENGTH_LONG).show();

                                } else {
                                    String msg = "Try Again";
                                    Toast.makeText(Myscore_New_Activity_Month.this, "" + msg, Toast.LENGTH_LONG).show();
                                }
                                // Dismissing a dialog that is no longer showing has no effect, so
                                // the repeated calls in catch and finally do nothing more.
                                mDialogs.dismiss();
                            } catch (JSONException e) {
                                mDialogs.dismiss();
                                e.printStackTrace();
                                // The toast shows the exception's own text, which names the
                                // missing key or the bad JSON.
                                Toast.makeText(Myscore_New_Activity_Month.this, "" + e, Toast.LENGTH_LONG).show();

                            } finally {
                                // finally runs after success, server error or a parse failure, so
                                // rows appended before a JSON error are still shown.
                                mDialogs.dismiss();
                                // The new adapter is built with the application context rather
                                // than the activity, over the same list.
                                mAdapter = new MyscoreAdapterNew_Tabhost(getApplicationContext(), resultList);
                                myscorerecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Reached only when Volley delivers a null string.
                            Toast.makeText(Myscore_New_Activity_Month.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            mDialogs.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and error status codes arrive here instead of
                // onResponse.
                Log.v("Error", error.toString());
                Toast.makeText(Myscore_New_Activity_Month.this, "" + error, Toast.LENGTH_LONG).show();
                mDialogs.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as the form body; apicode is final so this anonymous subclass can read it.
                Map<String, String> params = new HashMap<>();
                params.put("api_code", apicode);
                return params;
            }
        };

        scoreRequest = stringRequest;
        // The request is queued on the queue that MySingleton provides for this context.
        MySingleton.getmInstance(Myscore_New_Activity_Month.this).addToRequest(stringRequest);
    }

    @Override
    protected void onDestroy() {
        if (scoreRequest != null) {
            // A cancelled Volley request does not deliver to its listeners, so nothing touches the
            // destroyed views.
            scoreRequest.cancel();
        }
        // Closes a dialog that is still showing, so it is not left attached to the finished
        // window.
        if (mDialogs != null && mDialogs.isShowing()) {
            mDialogs.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The tinted up arrow acts like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so each selection counts as handled.
        return true;
    }
}
