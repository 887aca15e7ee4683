/*
 * Shows a score screen with the signed-in user's name, mobile number and picture from the session,
 * a list of users' scores, and the top scorer for today, this week, this month and this year.
 * onCreate builds the views and an empty list adapter. Then, only when the network is reachable,
 * it calls get_all_scores, which posts the session's api code to api/get_score under a blocking
 * progress dialog. The response callback fills the shared resultList and the four period panels.
 * onDestroy cancels the stored request and closes the dialog so no callback or dialog outlives the
 * screen.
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
import com.gardador.js.netafim.adapterclass.MyscoreAdapterNew_Tabhost;
import com.gardador.js.netafim.adapterclass.MyscoreModelNew_Tabhost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Myscore_New_Activity_Year extends AppCompatActivity
{
    private RecyclerView myscorerecyclerView;

    /**
     * Backing list for the score rows, shared by the adapter and the response callback, which
     * appends to it and then hands it to a new adapter.
     */
    ArrayList<MyscoreModelNew_Tabhost> resultList = new ArrayList<>();
    /**
     * Replaced by a fresh adapter after each parsed response, not only updated in place.
     */
    private MyscoreAdapterNew_Tabhost mAdapter;
    SessionManagement sessions;
    Toolbar toolbarAdd;
    ProgressDialog mDialogs;
    /**
     * Kept only so onDestroy can cancel the call if it is still pending.
     */
    private StringRequest scoreRequest;
    TextView todaycount,weekcount,monthcount,yearcount;
    TextView username,usermobile;
    ImageView profile;

    TextView t_name,t_score;
    TextView w_name,w_score;
    TextView m_name,m_score;
    TextView y_name,y_score;

    ImageView dayimage,weekimage,monthimage,yearimage;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myscore_year);

        todaycount=(TextView)findViewById(R.id.todaycount);
        weekcount=(TextView)findViewById(R.id.weekcount);
        monthcount=(TextView)findViewById(R.id.monthcount);
        yearcount=(TextView)findViewById(R.id.yearcount);
        username=(TextView)findViewById(R.id.username);
        usermobile=(TextView)findViewById(R.id.usermobileno);

        t_name=(TextView)findViewById(R.id.today_name);
        t_score=(TextView)findViewById(R.id.today_score);

        w_name=(TextView)findViewById(R.id.week_name);
        w_score=(TextView)findViewById(R.id.week_score);

        m_name=(TextView)findViewById(R.id.month_name);
        m_score=(TextView)findViewById(R.id.month_score);

        y_name=(TextView)findViewById(R.id.year_name);
        y_score=(TextView)findViewById(R.id.year_score);

        dayimage=(ImageView)findViewById(R.id.dayimage);
        weekimage=(ImageView)findViewById(R.id.weekimage);
        monthimage=(ImageView)findViewById(R.id.monthimage);
        yearimage=(ImageView)findViewById(R.id.yearimage);


        profile=(ImageView)findViewById(R.id.profile);
        // The session supplies the user details, the api code and the base URL that get_all_scores
        // uses.
        sessions = new SessionManagement(getApplicationContext());

        toolbarAdd=(Toolbar)findViewById(R.id.toolbarscore);
        setSupportActionBar(toolbarAdd);
        //back button
        final Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        // Tints the back arrow white; SRC_ATOP keeps the arrow's shape and replaces its colour.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        myscorerecyclerView = (RecyclerView) findViewById(R.id.myscore_recycler_view);

        // Starts empty, so the list shows no rows until the server answers.
        resultList = new ArrayList<>();
        mAdapter = new MyscoreAdapterNew_Tabhost(this,resultList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        myscorerecyclerView.setLayoutManager(mLayoutManager);
        myscorerecyclerView.setItemAnimator(new DefaultItemAnimator());
        myscorerecyclerView.addItemDecoration(new MyDividerItemDecoration(this, LinearLayoutManager.VERTICAL, 2));
        myscorerecyclerView.setAdapter(mAdapter);

        // With no connection the request is never sent, so the header, list and period panels keep
        // their layout defaults.
        if(Utils.isInternetAvailable(this))
        {
            get_all_scores();
        }
        else
        {
            Toast.makeText(this," No Internet Connection Try Again",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the header from the session at once, then fetches scores asynchronously, with results
     * arriving in the listener below. It appends to resultList without clearing it, so it relies
     * on being called once per activity, as onCreate does.
     */
    private void get_all_scores()
    {
        HashMap<String, String> user = sessions.getUserDetails();
        String name = user.get("name");

        final String apicodes = user.get("apicode");

        String mobile = user.get("mobile");

        String profilepic = user.get("profile");
        String imageurl;
        username.setText(name);
        usermobile.setText(mobile);
        // The stored profile value is a path joined directly onto the base URL by string
        // concatenation.
        imageurl=sessions.getBaseUrl()+profilepic;
        Glide.with(this)
                .load(imageurl)
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(profile);

        // Final copy so the anonymous request's getParams can read it.
        final String apicode=apicodes;
        mDialogs=new ProgressDialog(this);
        mDialogs.setMessage("Please wait...");
        // Not cancelable, so the user waits until the response, error or exception path dismisses
        // it.
        mDialogs.setCancelable(false);
        mDialogs.show();

        StringRequest stringRequest=new StringRequest(Request.Method.POST, sessions.getBaseUrl()+"api/get_score", new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // A null body skips parsing and shows a retry message instead.
                if(response!=null)
                {
                    Log.v("Response",response.toString());
                    MyscoreModelNew_Tabhost tp;
                    try
                    {
                        JSONObject jsonResponse=new JSONObject(response);
                        // success picks the branch: 1 parses scores, 0 shows the server's message,
                        // and any other value shows a generic retry toast. A missing success key
                        // throws and lands in the catch.
                        int success=jsonResponse.getInt("success");
                        if(success==1)
                        {
                            JSONObject data = jsonResponse.getJSONObject("data");
                            JSONArray user=data.getJSONArray("user");
                            //set data
                            for(int i=0;i<user.length();i++)
                            {
                                // Each entry must carry all ten keys. getString throws on a
                                // missing one, which ends the loop and skips the period panels,
                                // but rows already added still appear through the finally block.
                                JSONObject userscore=user.getJSONObject(i);
                                String name1=userscore.getString("name");
                                String score=userscore.getString("score");
                                String today_total=userscore.getString("today_total");
                                String today_count=userscore.getString("today_count");
                                String week_total=userscore.getString("week_total");
                                String week_count=userscore.getString("week_count");
                                String month_total=userscore.getString("month_total");
                                String month_count=userscore.getString("month_count");
                                String year_total=userscore.getString("year_total");
                                String year_count=userscore.getString("year_count");
                                // A row holds the name, the overall score and the year count and
                                // total; an entry with year_count 3 and year_total 40 becomes one
                                // row carrying those two values.
                                tp=new MyscoreModelNew_Tabhost(name1,score,year_count,year_total);
                                resultList.add(tp);
                            }
                            // Read only after every user entry has parsed, so a bad entry leaves
                            // all four panels untouched.
                            JSONObject common=data.getJSONObject("common");
                            Log.v("common details",user.toString());
                            //today
                            JSONObject todayobj = common.getJSONObject("today_total");
                            // A zero score means no leader for the period, so the nested user
                            // object is not read and the today panel keeps its layout defaults. A
                            // score of 12 shows as "Score : 12".
                            int dayScore=todayobj.getInt("score");
                            if(dayScore!=0)
                            {
                                JSONObject userobjt = todayobj.getJSONObject("user");
                                String profilet = userobjt.getString("profile_pic");
                                String profiletname = userobjt.getString("name");
                                String imageurl;
                                // An empty picture path skips the image load but still sets the
                                // name and score.
                                if(!profilet.isEmpty())
                                {
                                    imageurl=sessions.getBaseUrl()+profilet;
                                    Glide.with(Myscore_New_Activity_Year.this)
                                            .load(imageurl)
                                            .thumbnail(0.5f)
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(dayimage);
                                }
                                t_name.setText(profiletname);
                                t_score.setText("Score : "+String.valueOf(dayScore));
                            }
                            //week
                            JSONObject weekobj = common.getJSONObject("week_total");
                            // Same rule as today: a nonzero score shows the week leader, and zero
                            // leaves the panel untouched.
                            int weekc=weekobj.getInt("score");
                            if(weekc!=0)
                            {
                                JSONObject userobjw = weekobj.getJSONObject("user");
                                String profilew = userobjw.getString("profile_pic");
                                String profilewname = userobjw.getString("name");
                                String imageurl;
                                if(!profilew.isEmpty())
                                {
                                    imageurl=sessions.getBaseUrl()+profilew;
                                    Glide.with(Myscore_New_Activity_Year.this)
                                            .load(imageurl)
                                            .thumbnail(0.5f)
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(weekimage);
                                }
                                w_name.setText(profilewname);
                                w_score.setText("Score : "+String.valueOf(weekc));
                            }

                            //month
                            JSONObject monthobj = common.getJSONObject("month_total");
                            // Month panel, with the same zero check and empty-picture rule.
                            int monthc=monthobj.getInt("score");
                            if(monthc!=0)
                            {
                                JSONObject userobjm = monthobj.getJSONObject("user");
                                String profilem = userobjm.getString("profile_pic");
                                String profilemname = userobjm.getString("name");
                                String imageurl;
                                if(!profilem.isEmpty())
                                {
                                    imageurl=sessions.getBaseUrl()+profilem;
                                    Glide.with(Myscore_New_Activity_Year.this)
                                            .load(imageurl)
                                            .thumbnail(0.5f)
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(monthimage);
                                }
                                m_name.setText(profilemname);
                                m_score.setText("Score : "+String.valueOf(monthc));
                            }
                            //year
                            JSONObject yearobj = common.getJSONObject("year_total");
                            int yearc=yearobj.getInt("score");
                            // Year panel, with the same zero check and empty-picture rule.
                            if(yearc!=0)
                            {
                                JSONObject userobjy = yearobj.getJSONObject("user");
                                String profiley = userobjy.getString("profile_pic");
                                String profileyname = userobjy.getString("name");
                                String imageurl;
                                if(!profiley.isEmpty())
                                {
                                    imageurl=sessions.getBaseUrl()+profiley;
                                    Glide.with(Myscore_New_Activity_Year.this)
                                            .load(imageurl)
                                            .thumbnail(0.5f)
                                            .crossFade()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(yearimage);
                                }
                                y_name.setText(profileyname);
                                y_score.setText("Score : "+String.valueOf(yearc));
                            }
                        }

                        else if(success==0)
                        {
                            // Server-reported failure; the message is shown as given.
                            String msg=jsonResponse.getString("message");
                            Toast.makeText(Myscore_New_Activity_Year.this,""+msg,Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            String msg="Try Again";
                            Toast.makeText(Myscore_New_Activity_Year.this,""+msg,Toast.LENGTH_LONG).show();
                        }
                        // Dismissed here and again in finally; dismissing a dialog that is already
                        // closed does nothing.
                        mDialogs.dismiss();
                    }
                    catch (JSONException e)
                    {
                        mDialogs.dismiss();
                        e.printStackTrace();
                        // Shows the exception text itself to the user.
                        Toast.makeText(Myscore_New_Activity_Year.this,""+e,Toast.LENGTH_LONG).show();

                    }
                    finally {
                        mDialogs.dismiss();
                        // Runs after every parsed or failed-to-parse body, so any rows added
                        // before an exception are still displayed. It uses the application context
                        // rather than the activity.
                        mAdapter = new MyscoreAdapterNew_Tabhost(getApplicationContext(),resultList);
                        myscorerecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }

                }
                else
                {
                    // No adapter refresh happens on this path, so the list stays as it was.
                    Toast.makeText(Myscore_New_Activity_Year.this,"Try Again No Response",Toast.LENGTH_LONG).show();
                    mDialogs.dismiss();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error",error.toString());
                // Network or server errors show the error text and close the dialog, leaving the
                // list and panels unchanged.
                Toast.makeText(Myscore_New_Activity_Year.this,""+error,Toast.LENGTH_LONG).show();
                mDialogs.dismiss();

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params=new HashMap<>();
                // The only form field sent; its value comes from the session read at the start of
                // the method.
                params.put("api_code",apicode);
                return params;
            }
        };
        // Stored before queuing so onDestroy can cancel it while it is in flight.
        scoreRequest=stringRequest;
        MySingleton.getmInstance(this).addToRequest(stringRequest);
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling keeps the listeners from running after the activity is gone, where they would
        // touch destroyed views.
        if(scoreRequest!=null)
        {
            scoreRequest.cancel();
        }
        if(mDialogs!=null)
        {
            // Closing the dialog here keeps its window from leaking when the screen is left
            // mid-request.
            mDialogs.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        // Returns true for every item, so all menu selections count as handled here.
        return true;
    }
}
