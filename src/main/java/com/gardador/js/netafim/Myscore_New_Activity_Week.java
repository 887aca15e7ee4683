/*
 * Shows the signed-in user's name, mobile number and profile picture from the session, then posts
 * the session's api_code to the get_score endpoint with Volley and fills the screen from the
 * reply. Each entry of data.user becomes one row in the RecyclerView, and the four objects under
 * data.common fill the today, week, month and year cards with a name, picture and score. onCreate
 * binds every view and the adapter before get_all_scores runs, because the response listener
 * writes straight into those fields. resultList, mAdapter, mDialogs and scoreRequest are shared
 * between the request callbacks and onDestroy, which cancels the request and closes the dialog.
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

public class Myscore_New_Activity_Week extends AppCompatActivity {
    private RecyclerView myscorerecyclerView;
    private MyscoreAdapterNew_Tabhost mAdapter;

    TextView username,usermobile,w_name,w_score;
    TextView t_name,t_score,m_name,m_score,y_name,y_score;
    ImageView profile,weekimage;
    ImageView dayimage,monthimage,yearimage;
    TextView weekcount;
    TextView todaycount,monthcount,yearcount;
    Toolbar toolbarAdd;
    SessionManagement sessions;
    ProgressDialog mDialogs;
    /**
     * Kept only so that onDestroy can cancel the request that is still in flight.
     */
    StringRequest scoreRequest;


    /**
     * Replaced with a fresh list in onCreate before the adapter receives it; the response listener
     * only appends to it and never clears it.
     */
    ArrayList<MyscoreModelNew_Tabhost> resultList = new ArrayList<>();

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initalize the view

        setContentView(R.layout.activity_myscore_week);

        // All views are looked up here, before any request starts, since the Volley callbacks
        // later write text and images into them.
        todaycount = (TextView) findViewById(R.id.todaycount);
        weekcount = (TextView) findViewById(R.id.weekcount);
        monthcount = (TextView) findViewById(R.id.monthcount);
        yearcount = (TextView) findViewById(R.id.yearcount);

        username =(TextView) findViewById(R.id.username);
        usermobile = (TextView) findViewById(R.id.usermobileno);

        dayimage = (ImageView) findViewById(R.id.dayimage);
        weekimage = (ImageView) findViewById(R.id.weekimage);
        monthimage = (ImageView) findViewById(R.id.monthimage);
        yearimage = (ImageView) findViewById(R.id.yearimage);

        profile = findViewById(R.id.profile);

        t_name = findViewById(R.id.today_name);
        t_score = findViewById(R.id.today_score);
        w_name = findViewById(R.id.week_name);
        w_score = findViewById(R.id.week_score);
        m_name = findViewById(R.id.month_name);
        m_score = findViewById(R.id.month_score);
        y_name = findViewById(R.id.year_name);
        y_score = findViewById(R.id.year_score);


        // Session class instance
        sessions = new SessionManagement(getApplicationContext());

        /******* Set up toolbar with back arrow ****************/
        toolbarAdd = (Toolbar) findViewById(R.id.toolbarscore);

        setSupportActionBar( toolbarAdd);
        // The arrow is tinted white with SRC_ATOP, which keeps the drawable's own alpha shape;
        // getSupportActionBar is non-null here because the toolbar was installed just above.
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);




        myscorerecyclerView = (RecyclerView) findViewById(R.id.myscore_recycler_view);

        resultList = new ArrayList<>();


        // The adapter is bound to the empty list now; the response handler later builds a new
        // adapter over the same list.
        mAdapter = new MyscoreAdapterNew_Tabhost(this, resultList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        myscorerecyclerView.setLayoutManager(mLayoutManager);
        myscorerecyclerView.setItemAnimator(new DefaultItemAnimator());
        myscorerecyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 2));
        myscorerecyclerView.setAdapter(mAdapter);



        // Fetches only when Utils reports a connection; otherwise the list stays empty and the
        // cards keep their layout text.
        if (Utils.isInternetAvailable(this)) {
            get_all_scores();
        } else {
            Toast.makeText(this, " No Internet Connection Try Again", Toast.LENGTH_LONG).show();
        }

    }
    /*

    Loads the user's scores and the top scorers from the server
     */
    private void get_all_scores() {


        // get user data from session
        HashMap<String, String> user = sessions.getUserDetails();

        // name
        String name = user.get("name");

        // api_code
        String apicodes = user.get("apicode");

        // apicode is the value captured by the anonymous getParams below, so Java requires it to
        // stay effectively final.
        String apicode= apicodes;
        // mobile
        String mobile = user.get("mobile");

        // Profile Pic
        String profilepic=user.get("profile");


        username.setText(name);
        usermobile.setText(mobile);


        // The profile path stored in the session is appended to the base URL to form the image
        // address.
        String imageurl= sessions.getBaseUrl() +  profilepic;
        Glide.with(this).load(imageurl)
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(profile);


        // A new dialog is created for each call and shown until one of the callbacks, or
        // onDestroy, dismisses it.
        mDialogs = new ProgressDialog(this);
        mDialogs.setMessage("Please wait...");
        // Cannot be cancelled by the user. It closes through the response, error or parse paths
        // below, or in onDestroy when the screen is gone.
        mDialogs.setCancelable(false);
        mDialogs.show();

        // POSTs to the base URL plus api/get_score with a form body built in getParams.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/get_score", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                // A null body skips parsing and the adapter rebuild, showing only a toast.
                if (response != null) {
                    Log.v("Response", response.toString());
                    try {
                        JSONObject jsonObjectres = new JSONObject(response);
                        // success 1 parses data, 0 shows the server's message, and any other value
                        // shows a generic toast; a missing key throws JSONException and lands in
                        // the catch.
                        int success = jsonObjectres.getInt("success");
                        if (success == 1) {
                            JSONObject data = jsonObjectres.getJSONObject("data");
                            JSONArray user = data.getJSONArray("user");

                            // All ten fields of each entry are read with getString, so an entry
                            // missing any of them throws and stops the loop; rows already added
                            // stay in resultList and are still shown by the finally block.
                            for (int i = 0; i < user.length(); i++) {

                                JSONObject e = user.getJSONObject(i);
                                String name = e.getString("name");
                                String score = e.getString("score");
                                e.getString("today_total");
                                e.getString("today_count");
                                String week_total = e.getString("week_total");
                                String week_count = e.getString("week_count");
                                e.getString("month_total");
                                e.getString("month_count");
                                e.getString("year_total");
                                e.getString("year_count");

                                // Only four fields are kept, in the order name, score, week_count,
                                // week_total; the other six reads just require that the keys
                                // exist.
                                MyscoreModelNew_Tabhost tp = new MyscoreModelNew_Tabhost(name, score,week_count,week_total);
                                resultList.add(tp);
                            }

                            // common holds four objects of the same shape: an int score and, when
                            // that score is non-zero, a user object with profile_pic and name.
                            JSONObject commmon = data.getJSONObject("common");

                            Log.v("common details", commmon.toString());


                            JSONObject dayobj = commmon.getJSONObject("today_total");
                            int dayc = dayobj.getInt("score");
                            // A score of 0 skips the card entirely, so with today_total
                            // {"score":0} the today name, score and image keep whatever the layout
                            // shows.
                            if (dayc != 0) {
                                JSONObject userobjt = dayobj.getJSONObject("user");
                                String profilet = userobjt.getString("profile_pic");
                                String profiletname = userobjt.getString("name");
                                // An empty profile_pic skips the image load but still sets the
                                // name and score.
                                if (!profilet.isEmpty()) {
                                    String imageurl = sessions.getBaseUrl() + profilet;
                                    Glide.with(Myscore_New_Activity_Week.this).load(imageurl)
                                            .thumbnail(0.5f)
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(dayimage);

                                }
                                t_name.setText(profiletname);
                                // For a score of 42 the card reads "Score : 42".
                                t_score.setText("Score : " + String.valueOf(dayc));

                            }


                            // Same pattern as the today card, writing into the week image, name
                            // and score views.
                            JSONObject weekobj = commmon.getJSONObject("week_total");
                            int weekc = weekobj.getInt("score");
                            if (weekc != 0) {
                                JSONObject userobjw = weekobj.getJSONObject("user");
                                String profilew = userobjw.getString("profile_pic");
                                String profilewname = userobjw.getString("name");
                                if (!profilew.isEmpty()) {
                                    String imageurl = sessions.getBaseUrl() + profilew;
                                    Glide.with(Myscore_New_Activity_Week.this).load(imageurl)
                                            .thumbnail(0.5f)
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(weekimage);

                                }
                                w_name.setText(profilewname);
                                w_score.setText("Score : " + String.valueOf(weekc));

                            }


                            // Same pattern again for the month card.
                            JSONObject monthobj = commmon.getJSONObject("month_total");
                            int monthc = monthobj.getInt("score");
                            if (monthc != 0) {
                                JSONObject userobjm = monthobj.getJSONObject("user");
                                String profilem = userobjm.getString("profile_pic");
                                String profilemname = userobjm.getString("name");
                                if (!profilem.isEmpty()) {
                                    String imageurl = sessions.getBaseUrl() + profilem;
                                    Glide.with(Myscore_New_Activity_Week.this).load(imageurl)
                                            .thumbnail(0.5f)
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(monthimage);

                                }
                                m_name.setText(profilemname);
                                m_score.setText("Score : " + String.valueOf(monthc));

                            }


                            // Same pattern again for the year card.
                            JSONObject yearobj = commmon.getJSONObject("year_total");
                            int yearc = yearobj.getInt("score");
                            if (yearc != 0) {
                                JSONObject userobjy = yearobj.getJSONObject("user");
                                String profiley = userobjy.getString("profile_pic");
                                String profileyname = userobjy.getString("name");
                                if (!profiley.isEmpty()) {
                                    String imageurl = sessions.getBaseUrl() + profiley;
                                    Glide.with(Myscore_New_Activity_Week.this).load(imageurl)
                                            .thumbnail(0.5f)
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(yearimage);

                                }
                                y_name.setText(profileyname);
                                y_score.setText("Score : " + String.valueOf(yearc));

                            }


                        } else if(success == 0) {
                            // On success 0 the server supplies the text that is shown.
                            String msg = jsonObjectres.getString("message");
                            Toast.makeText(Myscore_New_Activity_Week.this, "" + msg, Toast.LENGTH_LONG).show();
                        }
                        else {
                            String msg = "Try Again";
                            Toast.makeText(Myscore_New_Activity_Week.this, "" + msg, Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        // A parse failure shows the exception's text; the finally block still runs
                        // afterwards.
                        mDialogs.dismiss();
                        e.printStackTrace();
                        Toast.makeText(Myscore_New_Activity_Week.this, "" + e, Toast.LENGTH_LONG).show();
                    } finally {
                        // Runs after every parsed reply, including success 0 and parse errors, so
                        // the list always shows whatever rows were added before any failure. The
                        // new adapter uses the application context over the same resultList.
                        mDialogs.dismiss();
                        mAdapter = new MyscoreAdapterNew_Tabhost(getApplicationContext(), resultList);
                        myscorerecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();

                    }
                }
                else {
                    Toast.makeText(Myscore_New_Activity_Week.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                    mDialogs.dismiss();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog is closed and the list and cards are
                // left untouched.
                Log.v("Error", error.toString());
                Toast.makeText(Myscore_New_Activity_Week.this, "" + error, Toast.LENGTH_LONG).show();
                mDialogs.dismiss();

            }
        }){
            // The form body has a single field, api_code, taken from the session.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String,String> params=new HashMap<String, String>();
                params.put("api_code",apicode);
                return params;
            }


        };

        scoreRequest = stringRequest;
        // The request is handed to MySingleton's shared queue; it is not sent from this activity
        // directly.
        MySingleton.getmInstance(this).addToRequest(stringRequest);


    }

    /**
     * Cancelling stops Volley from delivering the callbacks to an activity that is gone, and
     * dismissing the dialog avoids leaving its window attached to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (scoreRequest != null) {
            scoreRequest.cancel();
        }
        if (mDialogs != null && mDialogs.isShowing()) {
            mDialogs.dismiss();
        }
        super.onDestroy();
    }






    /**
     * Only the toolbar's home arrow triggers navigation, which goes back; the method returns true
     * for every item, so every selection counts as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if(id==android.R.id.home){
            onBackPressed();
        }
        return true;
    }



}
