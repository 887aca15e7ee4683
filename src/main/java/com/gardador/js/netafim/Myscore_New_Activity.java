/*
 * Shows the signed-in user's score screen, with per-row scores and counts for each period.
 * onCreate binds the views, tints the toolbar arrow and attaches an empty adapter, then calls
 * get_all_scores only when a connection is available. get_all_scores fills the header from the
 * session and posts the saved api code to the score endpoint through the Volley queue. The
 * response listener builds a MyscoreModelNew for each element of data.user. It then reads all four
 * period objects under data.common, loading each picture only when its score is non-zero and its
 * picture path is non-empty. A non-cancelable progress dialog blocks the screen until a listener
 * dismisses it.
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
import com.gardador.js.netafim.adapterclass.MyscoreAdapterNew;
import com.gardador.js.netafim.adapterclass.MyscoreModelNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Myscore_New_Activity extends AppCompatActivity {
    /**
     * Shared between onCreate and the response listener. onCreate replaces this initial list
     * before creating the adapter, and the listener appends to the current one.
     */
    ArrayList<MyscoreModelNew> resultList = new ArrayList<>();
    private MyscoreAdapterNew mAdapter;
    ImageView profile;
    private RecyclerView myscorerecyclerView ;
    ProgressDialog mDialogs;
    SessionManagement sessions;
    Toolbar toolbarAdd;
    TextView todaycount,weekcount,monthcount,yearcount,username,usermobile;
    ImageView dayimage,weekimage,monthimage,yearimage;

    /**
     * Silences the lint check for resource IDs passed as colors; the white tint below is resolved
     * through getColor before use.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the findViewById calls, which all look up views in this layout.
        setContentView(R.layout.activity_myscore_new);
        todaycount = (TextView)findViewById(R.id.todaycount);
        weekcount = (TextView)findViewById(R.id.weekcount);
        monthcount= (TextView)findViewById(R.id.monthcount);
        yearcount = (TextView)findViewById(R.id.yearcount);
        username  = (TextView)findViewById(R.id.username);
        usermobile= (TextView)findViewById(R.id.usermobileno);
        dayimage   = (ImageView)findViewById(R.id.dayimage);
        weekimage = (ImageView)findViewById(R.id.weekimage);
        monthimage = (ImageView)findViewById(R.id.monthimage);
        yearimage = (ImageView)findViewById(R.id.yearimage);
        profile = (ImageView)findViewById(R.id.profile);
        // Source of the user details and the base URL read in get_all_scores.
        sessions = new SessionManagement(getApplicationContext());

        //toolbar
        toolbarAdd = (Toolbar) findViewById(R.id.toolbarscore);
        setSupportActionBar(toolbarAdd);

        final Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        // SRC_ATOP recolours the arrow's visible pixels white while keeping its transparent areas.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        // Only valid after setSupportActionBar above; before that, getSupportActionBar would have
        // no toolbar to return.
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // End toolbar

        // set recyclerview
        myscorerecyclerView = (RecyclerView)findViewById(R.id.myscore_recycler_view);
        resultList = new ArrayList<>();
        // Bound to the still-empty list; the finally block in the response listener later replaces
        // this adapter.
        mAdapter = new MyscoreAdapterNew(this, resultList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        myscorerecyclerView.setLayoutManager(mLayoutManager);
        myscorerecyclerView.setItemAnimator(new DefaultItemAnimator());
        myscorerecyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        myscorerecyclerView.setAdapter(mAdapter);
        // Offline, the user only gets a toast; no request is queued and nothing retries.
        if(Utils.isInternetAvailable(this)){
            get_all_scores();
        }
        else {
            Toast.makeText(this, " No Internet Connection Try Again",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Sets the name, mobile and profile picture immediately, then queues the score request; rows
     * and period pictures are filled in asynchronously.
     */
    private void get_all_scores() {
        // Keys read are name, apicode, mobile and profile. A missing profile turns into the text
        // "null" inside the image URL, since Java concatenation prints null that way.
        HashMap<String, String> user = sessions.getUserDetails();
        String usercode = user.get("name");
        String apicode  = user.get("apicode");
        String mobileno = user.get("mobile");
        String profilepic = user.get("profile");
        username.setText(usercode);
        usermobile.setText(mobileno);
        String imageurl = sessions.getBaseUrl()+profilepic;
        // Loads a half-size thumbnail first, then the full image, caching both on disk.
        Glide.with(this).load(imageurl)
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(profile);
        mDialogs = new ProgressDialog(this);
        mDialogs.setMessage("Please wait...");
        // Cannot be cancelled by the user, so the screen stays blocked until a listener calls
        // dismiss.
        mDialogs.setCancelable(false);
        mDialogs.show();

        // POST to the base URL plus "api/get_score"; the body comes from getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,sessions.getBaseUrl()+"api/get_score",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Runs on the main thread, as Volley delivers responses there, so views
                        // may be updated directly.
                        if(response!=null){
                            Log.v("Response",response.toString());
                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                // A success of 1 means data is present, 0 means a server message
                                // is shown, and any other number gives "Try Again".
                                int success = jsonObjectres.getInt("success");
                                if (success == 1) {
                                    JSONObject data = jsonObjectres.getJSONObject("data");
                                    JSONArray user = data.getJSONArray("user");
                                    // Each of the ten fields is required per element; one missing
                                    // key throws, stopping the loop and skipping the period
                                    // pictures, though earlier rows stay in resultList.
                                    for (int i = 0; i < user.length(); i++) {
                                        JSONObject userscore = user.getJSONObject(i);
                                        String title = userscore.getString("name");
                                        // These local Strings reuse the names of the count
                                        // TextView fields and shadow them, so the on-screen count
                                        // views are not written here.
                                        String matrix = userscore.getString("score");
                                        String todaytotal = userscore.getString("today_total");
                                        String todaycount = userscore.getString("today_count");
                                        String weektotal = userscore.getString("week_total");
                                        String weekcount = userscore.getString("week_count");
                                        String monthtotal = userscore.getString("month_total");
                                        String monthcount = userscore.getString("month_count");
                                        String yeartotal = userscore.getString("year_total");
                                        String yearcount = userscore.getString("year_count");
                                        // The constructor takes each period's count before its
                                        // total, the reverse of the order the fields are read
                                        // above.
                                        MyscoreModelNew tp = new MyscoreModelNew(title, matrix, todaycount, todaytotal, weekcount, weektotal, monthcount, monthtotal, yearcount, yeartotal);
                                        resultList.add(tp);

                                    }
                                    JSONObject commmon = data.getJSONObject("common");
                                    Log.v("common details",commmon.toString());
                                    // Unlike optJSONObject, getJSONObject throws when the key is
                                    // missing, so every one of today, week, month and year must be
                                    // present or the catch runs.
                                    JSONObject dayobj = commmon.getJSONObject("today_total");
                                    int score = dayobj.getInt("score");
                                    // A score of 0 leaves the image at its layout default. For
                                    // example, week score 0 skips the week picture, while score 5
                                    // with profile_pic "" also skips it, through the isEmpty
                                    // check.
                                    if(score!=0){
                                        JSONObject userobj = dayobj.getJSONObject("user");
                                        String profile = userobj.getString("profile_pic");
                                        // An empty path would otherwise produce a URL equal to the
                                        // bare base URL.
                                        if(!profile.isEmpty()) {
                                            String imageurl = sessions.getBaseUrl() + profile;
                                            Glide.with(Myscore_New_Activity.this).load(imageurl)
                                                    .thumbnail(0.5f)
                                                    .crossFade()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(dayimage);
                                        }
                                    }

                                    // The week, month and year blocks repeat the today logic, each
                                    // targeting its own ImageView.
                                    JSONObject weekobj = commmon.getJSONObject("week_total");
                                    int weekscore = weekobj.getInt("score");
                                    if(weekscore!=0){
                                        JSONObject userobj = weekobj.getJSONObject("user");
                                        String profile = userobj.getString("profile_pic");
                                        if(!profile.isEmpty()) {
                                            String imageurl = sessions.getBaseUrl() + profile;
                                            Glide.with(Myscore_New_Activity.this).load(imageurl)
                                                    .thumbnail(0.5f)
                                                    .crossFade()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(weekimage);
                                        }
                                    }

                                    JSONObject monthobj = commmon.getJSONObject("month_total");
                                    int monthscore = monthobj.getInt("score");
                                    if(monthscore!=0){
                                        JSONObject userobj = monthobj.getJSONObject("user");
                                        String profile = userobj.getString("profile_pic");
                                        if(!profile.isEmpty()) {
                                            String imageurl = sessions.getBaseUrl() + profile;
                                            Glide.with(Myscore_New_Activity.this).load(imageurl)
                                                    .thumbnail(0.5f)
                                                    .crossFade()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(monthimage);
                                        }
                                    }

                                    JSONObject yearobj = commmon.getJSONObject("year_total");
                                    int yearscore = yearobj.getInt("score");
                                    if(yearscore!=0){
                                        JSONObject userobj = yearobj.getJSONObject("user");
                                        String profile = userobj.getString("profile_pic");
                                        if(!profile.isEmpty()){
                                            String imageurl = sessions.getBaseUrl()+profile;
                                            Glide.with(Myscore_New_Activity.this).load(imageurl)
                                                    .thumbnail(0.5f)
                                                    .crossFade()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(yearimage);
                                        }
                                    }
                                }
                                else if (success == 0) {
                                    String msg = jsonObjectres.getString("message");
                                    Toast.makeText(Myscore_New_Activity.this, ""+msg, Toast.LENGTH_LONG).show();
                                } else {
                                    String msg = "Try Again";
                                    Toast.makeText(Myscore_New_Activity.this, ""+msg, Toast.LENGTH_LONG).show();
                                }
                                // Dismissing an already dismissed dialog does nothing, so the
                                // repeated dismiss calls in catch and finally are harmless.
                                mDialogs.dismiss();
                            } catch (JSONException e) {
                                mDialogs.dismiss();
                                e.printStackTrace();
                                // The exception's toString is shown as the toast text.
                                Toast.makeText(Myscore_New_Activity.this, ""+e, Toast.LENGTH_LONG).show();
                            } finally {
                                // Runs after both success and JSONException. A new adapter over
                                // resultList is set, so rows parsed before a failure are still
                                // listed.
                                mDialogs.dismiss();
                                mAdapter = new MyscoreAdapterNew(getApplicationContext(), resultList);
                                myscorerecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }


                        }
                        else {
                            // A null response leaves the list unchanged and only closes the
                            // dialog.
                            Toast.makeText(Myscore_New_Activity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            mDialogs.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached for network or HTTP failures; resultList is untouched, so the list keeps
                // whatever rows it already has.
                Log.v("Error",error.toString());
                Toast.makeText(Myscore_New_Activity.this, ""+error, Toast.LENGTH_LONG).show();
                mDialogs.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only api_code is sent; Volley form-encodes this map as the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("api_code", apicode);


                return params;
            }
        };

        // Enqueues on the queue held by MySingleton; the outcome arrives only through the
        // listeners above.
        MySingleton.getmInstance(this).addToRequest(stringRequest);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow triggers the normal back behaviour, and every item reports itself as
        // handled by returning true.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();

                break;

        }
        return true;
    }
}
