/*
 * Shows the signed-in user's score screen. onCreate binds the views, styles the toolbar and
 * attaches an empty list adapter. If a connection is available, it calls get_all_scores. That
 * method fills the header from the stored session, then posts the saved api code to the score
 * endpoint through the Volley queue. The response listener appends one row per entry of data.user
 * to resultList and loads a picture for each period found under data.common. A blocking progress
 * dialog stays up until the success, parse-failure or error path dismisses it.
 */
package com.gardador.js.netafim;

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
import com.gardador.js.netafim.adapterclass.MyscoreAdapter;
import com.gardador.js.netafim.adapterclass.MyscoreModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Myscore_Activity extends AppCompatActivity {
    /**
     * Row data shared by onCreate and the response listener. onCreate swaps in a fresh list before
     * building the adapter, and the listener appends to whichever list is current.
     */
    ArrayList<MyscoreModel> resultList = new ArrayList<>();
    private MyscoreAdapter mAdapter;
    ImageView profile;
    private RecyclerView myscorerecyclerView ;
    ProgressDialog mDialogs;
    SessionManagement sessions;
    Toolbar toolbarAdd;
    TextView todaycount,weekcount,monthcount,yearcount,username,usermobile;
    ImageView dayimage,weekimage,monthimage,yearimage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since every findViewById below resolves against it.
        setContentView(R.layout.activity_myscore);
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
        // Built on the application context; get_all_scores reads both the user details and the
        // base URL from this object.
        sessions = new SessionManagement(getApplicationContext());

        //toolbar
        toolbarAdd = (Toolbar) findViewById(R.id.toolbarscore);
       setSupportActionBar(toolbarAdd);

        // SRC_ATOP keeps the arrow drawable's shape and alpha but paints every visible pixel
        // white.
        final Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        // getSupportActionBar only returns the bar because setSupportActionBar ran just above.
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // End toolbar

        // set recyclerview
        myscorerecyclerView = (RecyclerView)findViewById(R.id.myscore_recycler_view);
        resultList = new ArrayList<>();
        // The adapter starts out bound to the empty list; rows appear only after the response is
        // parsed.
        mAdapter = new MyscoreAdapter(this, resultList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        myscorerecyclerView.setLayoutManager(mLayoutManager);
        myscorerecyclerView.setItemAnimator(new DefaultItemAnimator());
        myscorerecyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        myscorerecyclerView.setAdapter(mAdapter);
        // No request is made offline: the toast is shown, the list stays empty and this screen
        // never retries on its own.
        if(Utils.isInternetAvailable(this)){
            get_all_scores();
        }
        else {
            Toast.makeText(this, " No Internet Connection Try Again",Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Fills the header synchronously, then fires the score request; all list and period-image
     * updates happen later, in the Volley listeners.
     */
    private void get_all_scores() {
        // HashMap.get yields null for a missing key. The profile URL would then end in the text
        // "null", because Java string concatenation prints null that way.
        HashMap<String, String> user = sessions.getUserDetails();
        String usercode = user.get("name");
        String apicode  = user.get("apicode");
        String mobileno = user.get("mobile");
        String profilepic = user.get("profile");
        username.setText(usercode);
        usermobile.setText(mobileno);
        // The session stores a relative picture path, so it is joined onto the base URL; the same
        // joining is used for every period image below.
        String imageurl = sessions.getBaseUrl()+profilepic;
        // thumbnail(0.5f) shows a half-resolution version first, and DiskCacheStrategy.ALL caches
        // both the source and the resized image on disk.
        Glide.with(this).load(imageurl)
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(profile);
        mDialogs = new ProgressDialog(this);
        mDialogs.setMessage("Please wait...");
        // Not cancelable, so the user cannot dismiss it; each listener path below must dismiss it,
        // or the screen stays blocked.
        mDialogs.setCancelable(false);
        mDialogs.show();

        // POST with form fields from getParams below, sent to the base URL plus "api/get_score".
        StringRequest stringRequest = new StringRequest(Request.Method.POST,sessions.getBaseUrl()+"api/get_score",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this callback on the main thread, which is why views and
                        // the adapter can be touched directly here.
                        if(response!=null){
                            Log.v("Response",response.toString());
                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                // A success of 1 carries data, 0 carries a server message to show,
                                // and any other value falls to a generic "Try Again" toast.
                                int success = jsonObjectres.getInt("success");
                                if (success == 1) {
                                    JSONObject data = jsonObjectres.getJSONObject("data");
                                    JSONArray user = data.getJSONArray("user");
                                    // Each array element becomes one row. A missing key makes
                                    // getString throw, which skips the remaining elements and the
                                    // period images, but rows already added are still shown by the
                                    // finally block.
                                    for (int i = 0; i < user.length(); i++) {
                                        JSONObject userscore = user.getJSONObject(i);
                                        String title = userscore.getString("name");
                                        String todaytotal = userscore.getString("today_total");
                                        String weektotal = userscore.getString("week_total");
                                        String monthtotal = userscore.getString("month_total");
                                        String yeartotal = userscore.getString("year_total");
                                        MyscoreModel tp = new MyscoreModel(title, todaytotal, weektotal, monthtotal, yeartotal);
                                        resultList.add(tp);

                                    }
                                    JSONObject commmon = data.getJSONObject("common");
                                    Log.v("common details",commmon.toString());
                                    // optJSONObject returns null when the key is absent or not an
                                    // object, so that period's image just keeps its layout
                                    // default. If the object is present but lacks "user" or
                                    // "profile_pic", it throws and jumps to the catch.
                                    JSONObject dayobj = commmon.optJSONObject("today_total");
                                    if(dayobj != null){
                                        JSONObject userobj = dayobj.getJSONObject("user");
                                        String profile = userobj.getString("profile_pic");
                                        String imageurl = sessions.getBaseUrl()+profile;
                                        // The period images use the same Glide settings as the
                                        // header picture.
                                        Glide.with(Myscore_Activity.this).load(imageurl)
                                                .thumbnail(0.5f)
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(dayimage);
                                    }

                                    JSONObject weekobj = commmon.optJSONObject("week_total");
                                    if(weekobj != null){
                                        JSONObject userobj = weekobj.getJSONObject("user");
                                        String profile = userobj.getString("profile_pic");
                                        String imageurl = sessions.getBaseUrl()+profile;
                                        Glide.with(Myscore_Activity.this).load(imageurl)
                                                .thumbnail(0.5f)
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(weekimage);
                                    }

                                    JSONObject monthobj = commmon.optJSONObject("month_total");
                                    if(monthobj != null){
                                        JSONObject userobj = monthobj.getJSONObject("user");
                                        String profile = userobj.getString("profile_pic");
                                        String imageurl = sessions.getBaseUrl()+profile;
                                        Glide.with(Myscore_Activity.this).load(imageurl)
                                                .thumbnail(0.5f)
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(monthimage);
                                    }

                                    JSONObject yearobj = commmon.optJSONObject("year_total");
                                    if(yearobj != null){
                                        JSONObject userobj = yearobj.getJSONObject("user");
                                        String profile = userobj.getString("profile_pic");
                                        String imageurl = sessions.getBaseUrl()+profile;
                                        Glide.with(Myscore_Activity.this).load(imageurl)
                                                .thumbnail(0.5f)
                                                .crossFade()
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .into(yearimage);
                                    }
                                }
                                else if (success == 0) {
                                    String msg = jsonObjectres.getString("message");
                                    Toast.makeText(Myscore_Activity.this, ""+msg, Toast.LENGTH_LONG).show();
                                } else {
                                    String msg = "Try Again";
                                    Toast.makeText(Myscore_Activity.this, ""+msg, Toast.LENGTH_LONG).show();
                                }
                                // Dismissing an already dismissed dialog has no effect, so the
                                // repeated calls here, in catch and in finally are harmless.
                                mDialogs.dismiss();
                            } catch (JSONException e) {
                                mDialogs.dismiss();
                                e.printStackTrace();
                                // The exception's toString is shown to the user as the toast text.
                                Toast.makeText(Myscore_Activity.this, ""+e, Toast.LENGTH_LONG).show();
                            } finally {
                                // Runs on both the success and the JSONException path. It rebinds
                                // a new adapter to resultList, so partially parsed rows are
                                // displayed too.
                                mDialogs.dismiss();
                                mAdapter = new MyscoreAdapter(getApplicationContext(), resultList);
                                myscorerecyclerView.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }


                        }
                        else {
                            // Only this branch and the error listener leave the list untouched.
                            Toast.makeText(Myscore_Activity.this, "Try Again No Response", Toast.LENGTH_LONG).show();
                            mDialogs.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for network failures and non-success HTTP responses; resultList is not
                // changed here, so the list keeps its current rows.
                Log.v("Error",error.toString());
                Toast.makeText(Myscore_Activity.this, ""+error, Toast.LENGTH_LONG).show();
                mDialogs.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("api_code", apicode);


                return params;
            }
        };

        // Hands the request to the queue behind MySingleton; nothing is returned, and results
        // arrive only through the two listeners above.
        MySingleton.getmInstance(this).addToRequest(stringRequest);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back button. Every item returns true, so none
        // of them is passed on to other handlers.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();

                break;

        }
        return true;
    }
}
