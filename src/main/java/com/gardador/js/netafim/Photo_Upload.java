/*
 * Keeps the chosen image paths in a list that only the picker callback rewrites, and uploads on an
 * AsyncTask so the network call stays off the main thread. The task copies the form state when it
 * is created, builds the multipart body with Apache HttpClient, and turns the reply into a dialog
 * message. A non-200 status or an I/O failure comes back as plain text, which fails JSON parsing
 * and shows the generic failure dialog.
 */
package com.gardador.js.netafim;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gardador.js.netafim.Utils.AndroidMultiPartEntity;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * My Space upload screen: the user picks up to five photos, marks them as farmer ("2") or work
 * ("1") pictures, types a description, and Upload posts them with it to api/add_my_space in one
 * multipart request, as Myspace_Activity's picker buttons do without a description.
 */
public class Photo_Upload extends AppCompatActivity {
    SessionManagement sessions;
    Toolbar toolbarAdd;
    TextView chosen;
    EditText description;
    RadioButton farmerpicture;
    ProgressDialog mDialog;
    /**
     * Replaced as a whole by each completed pick, and copied by postAddphoto when the task is
     * created.
     */
    ArrayList<String> multipleChoiceAlbumFiles = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_upload);
        chosen = (TextView) findViewById(R.id.chosen);
        description = (EditText) findViewById(R.id.description);
        farmerpicture = (RadioButton) findViewById(R.id.farmerpicture);
        sessions = new SessionManagement(getApplicationContext());

        toolbarAdd = (Toolbar) findViewById(R.id.toolbarupload);
        setSupportActionBar(toolbarAdd);
        Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Upload Photos");

        findViewById(R.id.choosephotos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestCode 200 is handed back to the callbacks but never checked;
                // selectCount(5) caps how many images can be picked.
                Album.image(Photo_Upload.this)
                        .multipleChoice()
                        .requestCode(200)
                        .selectCount(5)
                        .onResult(new Action<ArrayList<AlbumFile>>() {
                            @Override
                            public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
                                // Clearing first makes a new pick replace the earlier one instead
                                // of adding to it; for example, picking 3 after 5 leaves 3.
                                multipleChoiceAlbumFiles.clear();
                                for (AlbumFile file : result) {
                                    multipleChoiceAlbumFiles.add(file.getPath());
                                }
                                chosen.setText(multipleChoiceAlbumFiles.size() + " photo(s) chosen");
                            }
                        })
                        .onCancel(new Action<String>() {
                            // A cancelled pick leaves the previous selection and its label as they
                            // were.
                            @Override
                            public void onAction(int requestCode, @NonNull String result) {

                            }
                        })
                        .start();
            }
        });
        findViewById(R.id.uploadphotos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes before the network check, so no request is made without
                // files.
                if (multipleChoiceAlbumFiles.isEmpty()) {
                    Utils.ShowToast(Photo_Upload.this, "Choose photos first");
                } else if (Utils.isInternetAvailable(Photo_Upload.this)) {
                    // A new task each time, because an AsyncTask instance can be executed only
                    // once.
                    new postAddphoto().execute();
                } else {
                    Toast.makeText(Photo_Upload.this, "TRY AGAIN NO INTERNET", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Sends the chosen images with api_code, image_type and description as one multipart POST,
     * then reports the server's JSON reply in a dialog.
     */
    private class postAddphoto extends AsyncTask<Void, Integer, String> {
        /**
         * These initializers run when the task is constructed in onClick on the main thread,
         * before execute, so the views are read there and later edits to the form or the list do
         * not change this upload.
         */
        final String apicode = sessions.getUserDetails().get("apicode");
        final String img_type = farmerpicture.isChecked() ? "2" : "1";
        final String desc = description.getText().toString();
        final ArrayList<String> files = new ArrayList<>(multipleChoiceAlbumFiles);

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            mDialog = new ProgressDialog(Photo_Upload.this);
            mDialog.setMessage("Uploading...");
            mDialog.setCancelable(false);
            mDialog.show();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected String doInBackground(Void... params) {
            String responseString;
            // Runs on the AsyncTask worker thread; a client is created for each upload and shut
            // down in finally.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(sessions.getBaseUrl() + "api/add_my_space");
            try {
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {
                            // Progress callbacks are ignored, so the dialog shows no percentage.
                            @Override
                            public void transferred(long num) {

                            }
                        });
                entity.addPart("api_code", new StringBody(apicode));
                entity.addPart("image_type", new StringBody(img_type));
                // The description is sent with an explicit UTF-8 text/plain type, so non-ASCII
                // text is encoded as UTF-8.
                entity.addPart("description", new StringBody(desc, ContentType.create("text/plain", "UTF-8")));
                for (int i = 0; i < files.size(); i++) {
                    // Indexed part names let the server read an array; for example, three paths
                    // become images[0], images[1] and images[2].
                    entity.addPart("images[" + i + "]", new FileBody(new File(files.get(i))));
                }
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                int statusCode = response.getStatusLine().getStatusCode();
                // Only a 200 status returns the body; any other status becomes a message string
                // that onPostExecute cannot parse as JSON.
                if (statusCode == 200) {
                    responseString = EntityUtils.toString(response.getEntity());
                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                }
            } catch (IOException e) {
                // I/O failures are turned into text instead of being thrown, so onPostExecute
                // still receives a string.
                responseString = e.toString();
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing, so each outcome below clears it.
            mDialog.dismiss();
            try {
                Log.e("Photo_Upload Response", result);
                JSONObject jobject = new JSONObject(result);
                // A success value other than 1 shows a fixed retry text instead of the server's
                // message; parse errors, including the plain-text error strings, fall to the
                // catch.
                if (jobject.getInt("success") == 1) {
                    Utils.showMessageDialog(Photo_Upload.this, jobject.getString("message"));
                } else {
                    Utils.showMessageDialog(Photo_Upload.this, "Try again later");
                }
            } catch (Exception e) {
                Utils.showMessageDialog(Photo_Upload.this, "Failed\nTry again Later");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow acts, going back like the system Back key; every other item
        // is still reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
