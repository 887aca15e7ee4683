/*
 * Lists by name only the image files (matched by extension) sitting directly in the public
 * Pictures folder, pre-ticking paths from checkedList and undoing any tick beyond selectCount with
 * a toast; Done passes the ticked files, in folder order, to onResult, and back calls onCancel
 * with "cancel", each after clearing Album.pending; with no pending request it just closes.
 */
package com.yanzhenjie.album;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

/**
 * Stand-in for the album library's picker screen: lists the images in the device's pictures
 * folder with a tick box each, allows up to selectCount ticks, and "Done" hands the ticked files
 * to the onResult action; back calls onCancel.
 */
public class AlbumActivity extends Activity {
    private Album request;
    private File[] files;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = Album.pending;
        if (request == null) {
            finish();
            return;
        }
        files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        return f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|bmp|webp)");
                    }
                });
        if (files == null) files = new File[0];
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) names[i] = files[i].getName();

        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (AlbumFile checked : request.checkedList) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getPath().equals(checked.getPath())) list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.getCheckedItemCount() > request.selectCount) {
                    list.setItemChecked(position, false);
                    Toast.makeText(AlbumActivity.this, "At most " + request.selectCount, Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<AlbumFile> chosen = new ArrayList<>();
                SparseBooleanArray ticks = list.getCheckedItemPositions();
                for (int i = 0; i < files.length; i++) {
                    if (ticks.get(i)) chosen.add(new AlbumFile(files[i].getPath()));
                }
                Album.pending = null;
                finish();
                if (request.result != null) request.result.onAction(request.requestCode, chosen);
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        Album.pending = null;
        super.onBackPressed();
        if (request.cancel != null) request.cancel.onAction(request.requestCode, "cancel");
    }
}
