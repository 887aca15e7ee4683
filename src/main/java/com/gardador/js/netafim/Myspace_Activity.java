/*
 * Shows the user's space as three three-column image grids (top pictures, farmer pictures and work
 * pictures) and lets the user add photos to it. On create, each grid is wired to an empty list,
 * and get_toppictures posts the stored api code, fills all three lists from one JSON reply, then
 * rebuilds the adapters. The farmer and worker buttons set image_type to "2" or "1" and open a
 * multi-select picker. On a result, they start postAddphoto, which captures that type and the
 * chosen paths and sends them in one multipart request. Tapping any grid item opens a zoom screen
 * with that item's image and description.
 */
package com.gardador.js.netafim;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gardador.js.netafim.Utils.AndroidMultiPartEntity;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.adapterclass.MyDividerItemDecoration;
import com.gardador.js.netafim.adapterclass.ToppicsAdapter;
import com.gardador.js.netafim.adapterclass.ToppicsModel;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter listener so that taps in all three grids arrive in onContactSelected,
 * whichever grid they came from.
 */
public class Myspace_Activity extends AppCompatActivity implements ToppicsAdapter.ContactsAdapterListener {
    SessionManagement sessions;
    Toolbar toolbarAdd;
    private RecyclerView recyclerView,recyclerViewmyfarmer,recyclerViewmywork;
    private ToppicsAdapter mAdapter,mAdaptermyfarmer,mAdaptermywork;
    TextView farmer,worker,upload;
    ProgressDialog mDialog;
    /**
     * Holds the last picker result and is handed back to the picker as its checked list, so
     * earlier choices appear ticked when the picker opens again.
     */
    private ArrayList<AlbumFile> mAlbumFiles = new ArrayList<>();
    /**
     * File paths taken from mAlbumFiles and rebuilt on every picker result; postAddphoto copies
     * this list when it is constructed.
     */
    ArrayList<String> multipleChoiceAlbumFiles = new ArrayList<>();
    /**
     * Stays null until the farmer ("2") or worker ("1") button is pressed, and is read when
     * postAddphoto is built.
     */
    String image_type = null;


    /**
     * Backing lists for the top, farmer and work grids; get_toppictures appends to them, and
     * onCreate replaces them with fresh lists before the adapters wrap them.
     */
    ArrayList<ToppicsModel> resultList = new ArrayList<>();
    ArrayList<ToppicsModel> resultListmyfarmer = new ArrayList<>();
    ArrayList<ToppicsModel> resultListmywork = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_space);
        farmer=(TextView)findViewById(R.id.farmer);
        worker=(TextView)findViewById(R.id.worker);
        upload=(TextView)findViewById(R.id.upload);
        sessions = new SessionManagement(getApplicationContext());

        toolbarAdd = (Toolbar) findViewById(R.id.toolbarspace);
        setSupportActionBar(toolbarAdd);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        resultList = new ArrayList<>();
        mAdapter = new ToppicsAdapter(getApplicationContext(),resultList, Myspace_Activity.this);
        // Three columns per row; the farmer and work grids below use the same layout.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(),3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 2));
        recyclerView.setAdapter(mAdapter);


        recyclerViewmyfarmer = (RecyclerView) findViewById(R.id.recycler_view_myfarmer);
        resultListmyfarmer = new ArrayList<>();
        mAdaptermyfarmer = new ToppicsAdapter(getApplicationContext(),resultListmyfarmer, Myspace_Activity.this);
        RecyclerView.LayoutManager mLayoutManagermyfarmer = new GridLayoutManager(getApplicationContext(),3);
        recyclerViewmyfarmer.setLayoutManager(mLayoutManagermyfarmer);
        recyclerViewmyfarmer.setItemAnimator(new DefaultItemAnimator());
        recyclerViewmyfarmer.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 2));
        recyclerViewmyfarmer.setAdapter(mAdaptermyfarmer);


        recyclerViewmywork = (RecyclerView) findViewById(R.id.recycler_view_mywork);
        resultListmywork = new ArrayList<>();
        mAdaptermywork = new ToppicsAdapter(getApplicationContext(),resultListmywork, Myspace_Activity.this);
        RecyclerView.LayoutManager mLayoutManagermywork = new GridLayoutManager(getApplicationContext(),3);
        recyclerViewmywork.setLayoutManager(mLayoutManagermywork);
        recyclerViewmywork.setItemAnimator(new DefaultItemAnimator());
        recyclerViewmywork.addItemDecoration(new MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL, 2));
        recyclerViewmywork.setAdapter(mAdaptermywork);

        // Starts loading, and shows the progress dialog, before the button listeners are attached.
        get_toppictures();
        farmer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the picker opens so that postAddphoto, created after the result
                // arrives, captures the farmer type.
                image_type="2";
                // Allows up to five images, with camera capture, and pre-checks the previous
                // selection through mAlbumFiles.
                Album.image(Myspace_Activity.this) // Image selection.
                        .multipleChoice()
                        .requestCode(200)
                        .camera(true)
                        .columnCount(3)
                        .selectCount(5)
                        .checkedList(mAlbumFiles)
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {

                                // The result replaces the whole earlier selection, and the path
                                // list is cleared first so paths from an earlier pick are not sent
                                // again.
                                mAlbumFiles = result;
                                multipleChoiceAlbumFiles.clear();
                                for (AlbumFile file : mAlbumFiles) {
                                    multipleChoiceAlbumFiles.add(file.getPath());
                                }
                                // Without a connection only a toast is shown, but the selection is
                                // kept in mAlbumFiles and will appear checked on the next pick.
                                if (Utils.isInternetAvailable(Myspace_Activity.this)) {
                                    postAddphoto uploadphoto = new postAddphoto(Myspace_Activity.this);
                                    uploadphoto.execute();

                                } else {
                                    Toast.makeText(Myspace_Activity.this, "TRY AGAIN NO INTERNET", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .onCancel(new Action<String>() {
                            @Override
                            public void onAction(int requestCode, @NonNull String result) {

                            }
                        })
                        .start();
            }
        });
        worker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the farmer button; only the type value sent to the server differs.
                image_type="1";
                Album.image(Myspace_Activity.this) // Image selection.
                        .multipleChoice()
                        .requestCode(200)
                        .camera(true)
                        .columnCount(3)
                        .selectCount(5)
                        .checkedList(mAlbumFiles)
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {

                                mAlbumFiles = result;
                                multipleChoiceAlbumFiles.clear();
                                for (AlbumFile file : mAlbumFiles) {
                                    multipleChoiceAlbumFiles.add(file.getPath());
                                }
                                if (Utils.isInternetAvailable(Myspace_Activity.this)) {
                                    postAddphoto uploadphoto = new postAddphoto(Myspace_Activity.this);
                                    uploadphoto.execute();

                                } else {
                                    Toast.makeText(Myspace_Activity.this, "TRY AGAIN NO INTERNET", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .onCancel(new Action<String>() {
                            @Override
                            public void onAction(int requestCode, @NonNull String result) {

                            }
                        })
                        .start();
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Photo_Upload without passing any extras.
                Intent i=new Intent(Myspace_Activity.this,Photo_Upload.class);
                startActivity(i);
            }
        });


    }
    @Override
    public void onContactSelected(ToppicsModel contact) {
        // Passes the tapped item's image and description as the "s_img" and "s_desc" extras.
        Intent i=new Intent(this,ZoomInZoomOut.class);
        i.putExtra("s_img",contact.getImage().toString());
        i.putExtra("s_desc",contact.getDesc().toString());
        startActivity(i);

    }

    private void get_toppictures(){
        // Reads the session details; only the api code goes into the request.
        final HashMap<String, String> user = sessions.getUserDetails();
        String name = user.get("name");
        String apicode = user.get("apicode");
        mDialog = new ProgressDialog(this);
        mDialog.setMessage("Please wait...");
        // Cancelable, so the user can close the dialog with back while the request keeps running;
        // the handlers below still call dismiss.
        mDialog.setCancelable(true);
        mDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl()+"/api/get_top_pictures", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null)
                {
                    Log.v("Response toppictures", response.toString());
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        int success = jsonObject.getInt("success");
                        // If success is not 1, no list changes, but the finally block still
                        // rebuilds the grids with whatever the lists already hold (empty on the
                        // first load).
                        if (success==1){

                            JSONObject data = jsonObject.getJSONObject("data");


                            // Each entry needs image_path, created_at and description. A missing
                            // key throws JSONException and stops parsing, but items added before
                            // it stay. For example, if the third farmer entry has no description,
                            // two farmer items are shown and the work and top lists stay unfilled.
                            JSONArray farmer_pictures = data.getJSONArray("farmer_pictures");
                            for (int i=0;i<farmer_pictures.length();i++){
                                JSONObject farmer = farmer_pictures.getJSONObject(i);
                                String s_img = farmer.getString("image_path");
                                String s_name = farmer.getString("created_at");
                                String s_desc = farmer.getString("description");

                                ToppicsModel tp = new ToppicsModel(s_name,s_img,s_desc);
                                resultListmyfarmer.add(tp);
                            }
                            JSONArray work_pictures = data.getJSONArray("work_pictures");
                            for (int i=0;i<work_pictures.length();i++){
                                JSONObject work = work_pictures.getJSONObject(i);
                                String s_img = work.getString("image_path");
                                String s_name = work.getString("created_at");
                                String s_desc = work.getString("description");

                                ToppicsModel tp = new ToppicsModel(s_name,s_img,s_desc);
                                resultListmywork.add(tp);
                            }

                            JSONArray top = data.getJSONArray("top_pictures");
                            for (int i=0;i<top.length();i++) {
                                JSONObject topp = top.getJSONObject(i);
                                // Top entries take the model's first field from the nested user's
                                // name, where farmer and work entries use created_at.
                                JSONObject obj_user = topp.getJSONObject("user");

                                String current_uname = obj_user.getString("name");
                                String s_img = topp.getString("image_path");
                                String s_created = topp.getString("created_at");
                                String s_desc = topp.getString("description");

                                ToppicsModel tp = new ToppicsModel(current_uname,s_img,s_desc);
                                resultList.add(tp);
                            }
                        }


                    } catch (JSONException e) {
                        // The toast shows the raw exception text.
                        e.printStackTrace();
                        Toast.makeText(Myspace_Activity.this,""+e,Toast.LENGTH_LONG).show();
                    }finally {
                        // Runs after both a clean parse and a parse failure, so the dialog is
                        // always dismissed here and each grid gets a new adapter over the same
                        // list it showed before.
                        mDialog.dismiss();
                        mAdapter = new ToppicsAdapter(getApplicationContext(),resultList, Myspace_Activity.this);
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();

                        mAdaptermyfarmer = new ToppicsAdapter(getApplicationContext(),resultListmyfarmer, Myspace_Activity.this);

                        recyclerViewmyfarmer.setAdapter(mAdaptermyfarmer);
                        mAdaptermyfarmer.notifyDataSetChanged();

                        mAdaptermywork = new ToppicsAdapter(getApplicationContext(),resultListmywork, Myspace_Activity.this);
                        recyclerViewmywork.setAdapter(mAdaptermywork);
                        mAdaptermywork.notifyDataSetChanged();
                    }

                }
                else {
                    // A null body only shows a toast; the grids keep their current contents.
                    Toast.makeText(Myspace_Activity.this,"Try Again No Response",Toast.LENGTH_LONG).show();
                    mDialog.dismiss();
                }

            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //Display error message whenever an error occurs

                        Log.v("Error",error.toString());
                        Toast.makeText(Myspace_Activity.this,""+error,Toast.LENGTH_LONG).show();
                        mDialog.dismiss();
                    }
                }

        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();

                params.put("api_code", apicode);

                return params;
            }
        };
        // The request is handed to MySingleton for dispatch; Volley delivers the listeners above
        // on the main thread.
        MySingleton.getmInstance(this).addToRequest(stringRequest);
    }

    /**
     * Uploads the selected images off the main thread and reports the server's reply in a dialog.
     */
    private class postAddphoto extends AsyncTask<Void, Integer, String> {

        Context ctx;
        int current_count = 0;

        /**
         * These initializers run when the task is constructed on the main thread, so the type and
         * a copy of the paths are fixed at that point; a later pick does not change an upload
         * already under way.
         */
        HashMap<String, String> user = sessions.getUserDetails();
        final String name = user.get("name");
        final String apicode = user.get("apicode");
        final String mobile = user.get("mobile");
        final String img_type = image_type;
        final ArrayList<String> paths = new ArrayList<>(multipleChoiceAlbumFiles);


        public postAddphoto(Context ctx) {
            this.ctx = ctx;


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadFile();
        }

        @SuppressWarnings("deprecation")
        private String uploadFile() {
            String responseString = null;

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(sessions.getBaseUrl() + "api/add_my_space");

            try {
                // The progress callback ignores the byte counts, so no upload progress is shown.
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {

                            }
                        });
                // Form fields sent: api_code, image_type, then one file part per path.
                entity.addPart("api_code", new StringBody(apicode));
                entity.addPart("image_type",new StringBody(img_type));

                // Parts are indexed by position: three paths produce images[0], images[1] and
                // images[2].
                for (int i = 0; i < paths.size(); i++) {
                    File sourceFile = new File(paths.get(i));

                    entity.addPart("images[" + i + "]", new FileBody(sourceFile));
                }

                httppost.setEntity(entity);
                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                // A non-200 status yields a plain text message, which is not JSON. onPostExecute
                // then fails to parse it and shows "Failed\nTry again Later"; exceptions turned
                // into strings below end the same way.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                }
            } catch (ClientProtocolException e) {
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            } finally {
                // Shuts down the connection manager on every path, including after exceptions.
                httpclient.getConnectionManager().shutdown();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The JSON reply must hold an int "success"; any parse failure falls to the catch
            // below.
            if (result != null) {
                try {
                    Log.e("Myspace Response", result);

                    JSONObject jobject = new JSONObject(result);
                    int success_code = jobject.getInt("success");

                    if (success_code == 1) {
                        // On success the server's own message is shown.
                        String message = jobject.getString("message");
                        Utils.showMessageDialog(Myspace_Activity.this, message);

                    } else {
                        // If the reply has no int "error", getInt throws and the catch shows the
                        // failure dialog instead of "Try again later".
                        int error_code = jobject.getInt("error");
                        Utils.showMessageDialog(Myspace_Activity.this, "Try again later");

                    }
                } catch (Exception e) {
                    Utils.showMessageDialog(Myspace_Activity.this, "Failed\nTry again Later");
                }


            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, marking all menu selections as handled.
        return true;
    }

}
