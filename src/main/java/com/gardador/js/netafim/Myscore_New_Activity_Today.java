/*
 * Activity that shows a scoreboard: a list of users' scores plus four panels for day, week, month
 * and year, each with a name, a score and a picture. onCreate binds the views, sets a toolbar with
 * a white back arrow, and attaches an adapter over resultList to the RecyclerView. If a connection
 * is present it calls get_all_scores, which posts the saved api code to the server's get_score
 * endpoint while a progress dialog blocks the screen. The response listener appends rows to
 * resultList, fills the four panels and then rebinds the adapter. onDestroy cancels the pending
 * request and closes the dialog.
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

public class Myscore_New_Activity_Today extends AppCompatActivity {

    /**
     * Rows for the list; onResponse appends to it without clearing, so each call of get_all_scores
     * adds to whatever rows are already there.
     */
    ArrayList<MyscoreModelNew_Tabhost> resultList = new ArrayList<>();
    private RecyclerView myscorerecyclerView;
    private MyscoreAdapterNew_Tabhost mAdapter;
    SessionManagement sessions;
    TextView todaycount, weekcount, monthcount, yearcount;

    TextView t_name,t_score,w_name,w_score,m_name,m_score,y_name,y_score,username,usermobile;
    /**
     * Created anew on each fetch and dismissed on every response, error and parse-failure path.
     */
    ProgressDialog mDialogs;
    /**
     * Kept only so onDestroy can cancel the request if the activity ends before it completes.
     */
    StringRequest scoreRequest;
    ImageView profile;
    ImageView dayimage,weekimage,monthimage,yearimage;
    Toolbar toolbarAdd;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscore_today);

        dayimage = findViewById(R.id.dayimage);
        weekimage = findViewById(R.id.weekimage);
        monthimage = findViewById(R.id.monthimage);
        yearimage = findViewById(R.id.yearimage);
        t_name = findViewById(R.id.today_name);
        t_score = findViewById(R.id.today_score);
        w_name = findViewById(R.id.week_name);
        w_score = findViewById(R.id.week_score);
        m_name = findViewById(R.id.month_name);
        m_score = findViewById(R.id.month_score);
        y_name = findViewById(R.id.year_name);
        y_score = findViewById(R.id.year_score);

        sessions = new SessionManagement(getApplicationContext());

        toolbarAdd = findViewById(R.id.toolbarscore);
        setSupportActionBar(toolbarAdd);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        // SRC_ATOP paints white over the arrow's opaque pixels only, so its shape is kept while
        // its color changes.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myscorerecyclerView = (RecyclerView)findViewById(R.id.myscore_recycler_view);
        resultList = new ArrayList<MyscoreModelNew_Tabhost>();
        // Bound to the still-empty list at first; onResponse builds a new adapter over the same
        // list once data arrives.
        mAdapter = new MyscoreAdapterNew_Tabhost(this,resultList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        myscorerecyclerView.setLayoutManager(mLayoutManager);
        myscorerecyclerView.setItemAnimator(new DefaultItemAnimator());
        // adding divider line
        myscorerecyclerView.addItemDecoration(new MyDividerItemDecoration(this,DividerItemDecoration.VERTICAL, 2));
        myscorerecyclerView.setAdapter(mAdapter);

        // Scores are fetched only when a connection is found; otherwise a toast is shown and
        // nothing here retries, so the list and panels stay at their layout defaults.
        if(Utils.isInternetAvailable(this)){
            get_all_scores();
        }else{
            Toast.makeText(this, " No Internet Connection Try Again", Toast.LENGTH_LONG).show();
        }
    }

    private void get_all_scores() {

        // Only apicode from the session is sent; it is read once here and captured by getParams
        // below.
        HashMap<String, String> user = sessions.getUserDetails();
        String name = user.get("name");
        String apicode = user.get("apicode");
        String mobile = user.get("mobile");
        String uprofile = user.get("profile");

        mDialogs = new ProgressDialog(this);
        mDialogs.setMessage("Please wait...");
        // Not cancelable, so the user cannot dismiss it; it stays up until one of the response or
        // error handlers dismisses it.
        mDialogs.setCancelable(false);
        mDialogs.show();

        Log.e("TodayScore:",sessions.getBaseUrl() + "api/get_score");


        // Volley delivers both listeners on the main thread, which is why the callbacks can update
        // views and show toasts directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/get_score",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.e("ScoreResponse",response.toString());
                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                // success 1 means data is present, 0 means the server sent a
                                // message to show, and any other value gets a generic retry toast;
                                // a missing or non-numeric key throws and goes to the catch.
                                int success = jsonObjectres.getInt("success");
                                if(success == 1){
                                    JSONObject data = jsonObjectres.getJSONObject("data");
                                    JSONArray user = data.getJSONArray("user");

                                    // Each user entry becomes one row holding name, score,
                                    // today_count and today_total; the week, month and year fields
                                    // are read but not stored. If a key is missing the loop stops,
                                    // and rows added before it remain in the list.
                                    for (int i = 0; i < user.length(); i++) {
                                        JSONObject userscore = user.getJSONObject(i);
                                        String name = userscore.getString("name");
                                        String matrix = userscore.getString("score");
                                        String ttotal = userscore.getString("today_total");
                                        String tcount = userscore.getString("today_count");
                                        String wtotal = userscore.getString("week_total");
                                        String wcount = userscore.getString("week_count");
                                        String mtotal = userscore.getString("month_total");
                                        String mcount = userscore.getString("month_count");
                                        String ytotal = userscore.getString("year_total");
                                        String ycount = userscore.getString("year_count");

                                        // Argument order is name, score, today count, today total.
                                        MyscoreModelNew_Tabhost tp = new MyscoreModelNew_Tabhost(name, matrix, tcount, ttotal);
                                        resultList.add(tp);

                                    }


                                    // common holds four objects, today_total, week_total,
                                    // month_total and year_total, each with a score and, when that
                                    // score is nonzero, a user.
                                    JSONObject commmon = data.getJSONObject("common");
                                    Log.v("common details",commmon.toString());
                                    JSONObject tday_total = commmon.getJSONObject("today_total");
                                    int dayscoresize = tday_total.getInt("score");
                                    // A score of 0 leaves the panel untouched and its user object
                                    // is never read, so it may be absent; for example {"score":0}
                                    // fills nothing, while {"score":12,...} fills the panel.
                                    if(!(dayscoresize == 0)) {
                                        JSONObject usertday = tday_total.getJSONObject("user");
                                        String dayimg = usertday.getString("profile_pic");
                                        String dayname = usertday.getString("name");

                                        // An empty profile_pic skips the image load; otherwise the
                                        // path, which is relative, is appended to the base URL, so
                                        // uploads/a.jpg becomes the base URL followed by
                                        // uploads/a.jpg.
                                        if (!dayimg.isEmpty()) {
                                            String imagepath = sessions.getBaseUrl() + dayimg;
                                            // Glide is tied to this activity's lifecycle;
                                            // thumbnail(0.5f) shows a half-size preview first, and
                                            // DiskCacheStrategy.ALL caches both the original and
                                            // the resized image.
                                            Glide.with(Myscore_New_Activity_Today.this)
                                                    .load(imagepath)
                                                    .thumbnail(0.5f)
                                                    .crossFade()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(dayimage);
                                        }

                                        t_name.setText(dayname);
                                        // A score of 12 is shown as "Score : 12".
                                        t_score.setText("Score : " + String.valueOf(dayscoresize));
                                    }

                                    // Week, month and year repeat the day pattern; an exception in
                                    // any panel skips the panels after it, while panels already
                                    // filled keep their values.
                                    JSONObject week_total = commmon.getJSONObject("week_total");
                                    int weekscoresize = week_total.getInt("score");
                                    if(!(weekscoresize == 0)) {
                                        JSONObject userworeek = week_total.getJSONObject("user");
                                        String weekimg = userworeek.getString("profile_pic");
                                        String weekname = userworeek.getString("name");

                                        if (!weekimg.isEmpty()) {
                                            String imagepath = sessions.getBaseUrl() + weekimg;
                                            Glide.with(Myscore_New_Activity_Today.this)
                                                    .load(imagepath)
                                                    .thumbnail(0.5f)
                                                    .crossFade()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(weekimage);
                                        }

                                        w_name.setText(weekname);
                                        w_score.setText("Score : " + String.valueOf(weekscoresize));
                                    }

                                    JSONObject month_total = commmon.getJSONObject("month_total");
                                    int monthscoresize = month_total.getInt("score");
                                    if(!(monthscoresize == 0)) {
                                        JSONObject usermonth = month_total.getJSONObject("user");
                                        String monthimg = usermonth.getString("profile_pic");
                                        String monthname = usermonth.getString("name");

                                        if (!monthimg.isEmpty()) {
                                            String imagepath = sessions.getBaseUrl() + monthimg;
                                            Glide.with(Myscore_New_Activity_Today.this)
                                                    .load(imagepath)
                                                    .thumbnail(0.5f)
                                                    .crossFade()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(monthimage);
                                        }

                                        m_name.setText(monthname);
                                        m_score.setText("Score : " + String.valueOf(monthscoresize));
                                    }

                                    JSONObject year_total = commmon.getJSONObject("year_total");
                                    int yearscoresize = year_total.getInt("score");
                                    if(!(yearscoresize == 0)) {
                                        JSONObject useryear = year_total.getJSONObject("user");
                                        String yearimg = useryear.getString("profile_pic");
                                        String yearname = useryear.getString("name");

                                        if (!yearimg.isEmpty()) {
                                            String imagepath = sessions.getBaseUrl() + yearimg;
                                            Glide.with(Myscore_New_Activity_Today.this)
                                                    .load(imagepath)
                                                    .thumbnail(0.5f)
                                                    .crossFade()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(yearimage);
                                        }

                                        y_name.setText(yearname);
                                        y_score.setText("Score : " + String.valueOf(yearscoresize));
                                    }

                                } else if(success == 0){
                                    // The server's own message is shown as is.
                                    String message = jsonObjectres.getString("message");
                                    Toast.makeText(Myscore_New_Activity_Today.this,"" + message,Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(Myscore_New_Activity_Today.this, "" + "Try Again",Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                // Parse failures show the exception text in a toast; the finally
                                // block below still runs.
                                mDialogs.dismiss();
                                e.printStackTrace();
                                Toast.makeText(Myscore_New_Activity_Today.this, "" + e,Toast.LENGTH_LONG).show();
                            }finally {
                                // Runs after success, after a success value of 0 or another value,
                                // and after a parse error, so the list is rebound in every case
                                // where a response string arrived, including rows parsed before an
                                // error.
                                mDialogs.dismiss();
                                // A new adapter over the same list replaces the one from onCreate;
                                // this one is given the application context rather than the
                                // activity.
                                mAdapter = new MyscoreAdapterNew_Tabhost(getApplicationContext(),resultList);
                                myscorerecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A null body skips the parse and the rebinding; only the dialog is
                            // closed.
                            Toast.makeText(Myscore_New_Activity_Today.this, "Try Again No Response",Toast.LENGTH_LONG).show();
                            mDialogs.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures leave the list and panels unchanged; the error's text
                // is shown in a toast.
                Log.v("Error", error.toString());
                Toast.makeText(Myscore_New_Activity_Today.this,"" + error,Toast.LENGTH_LONG).show();
                mDialogs.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("api_code", apicode);
                return params;
            }
        };

        // Stored before the request is queued so onDestroy can cancel it at any point after this.
        scoreRequest = stringRequest;
        // The request is handed to the queue that MySingleton holds for this context; the
        // listeners above run when it finishes.
        MySingleton.getmInstance(Myscore_New_Activity_Today.this).addToRequest(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Volley does not deliver a response to the listeners of a cancelled request, so late
        // results cannot update this finished screen.
        if (scoreRequest != null) {
            scoreRequest.cancel();
        }
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // closed first.
        if (mDialogs != null && mDialogs.isShowing()) {
            mDialogs.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow acts like the back button.
        if(id == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so this activity reports every menu selection as handled.
        return true;
    }
}
