/*
 * Lists prework records from SalesDB in a ListView and filters them as the user types. The records
 * are read once in onCreate, each text change passes the search text to the adapter's filter, and
 * the back image acts like the system back button.
 */
package com.gardador.js.netafim;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toolbar;

import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.adapterclass.ListPrework_Adapter;
import com.gardador.js.netafim.adapterclass.ListPrework_Class;

import java.util.ArrayList;

public class ListPreworkorder_Activity extends AppCompatActivity {

    ListPrework_Class prework_class;
    ListView preworklist;
    EditText searchnames;
    ImageView back_preorder;
    SalesDB salesDB=new SalesDB(this);
    ListPrework_Adapter adapters;
    Toolbar tool;
    ArrayList<String> arraylist=new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prework_alllistview);

        back_preorder=findViewById(R.id.back_preworklist);
        preworklist=findViewById(R.id.preorder_listview);
        searchnames=findViewById(R.id.searchnames);

        // The list is read once here, and nothing in this activity reloads it while it stays open.
        ArrayList<ListPrework_Class> ObjectList = salesDB.getPreworkList();

        adapters = new ListPrework_Adapter(this, ObjectList);
        preworklist.setAdapter(adapters);

        searchnames.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On every change the filter gets the whole current text, read from the EditText
                // rather than from s.
                adapters.getFilter().filter(searchnames.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        back_preorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves exactly like pressing the system back button.
                onBackPressed();
            }
        });





    }

}
