/*
 * Lists rows of the Farmer_Offline table from a SQLite file at a fixed external-storage path,
 * newest Create_date first, and lets a search box filter the loaded rows. onCreate loads the list
 * once through getReports, which keeps the opened database in db. A backup button asks for
 * confirmation and then copies the raw database file to a name built from the day of month. A
 * second button only checks whether mobile or Wi-Fi is up and reports it in a toast.
 */
package com.gardador.js.netafim;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class Reportdetails_Activity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Absolute path used twice: openOrCreateDatabase opens it as a database and backupDatabase
	 * reads it as a plain file, so both act on the same file.
	 */
	public static final String DATABASE_NAME = "/mnt/sdcard/jsnetafim/netasalesDB.db";
	public static final String FARMER_OFFLINE_TABLE = "Farmer_Offline";
	ListView reportlist;
	Button btnbackup;
	Button btndelete;
	EditText search;
	ArrayAdapter<String> arrayauto;
	SimpleAdapter reportAdapter;
	String serverdatetime, futuredatetime;
	String uloginid, ulogintr;
	/**
	 * Holds the database opened by getReports; nothing in this class closes it.
	 */
	SQLiteDatabase db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reportdetails_activity);
		btnbackup=findViewById(R.id.bback);
		btndelete=findViewById(R.id.bdelete);
		search = findViewById(R.id.searchfilter);
		reportlist = findViewById(R.id.report);
		// The only load; later changes to the table do not show until the activity is created
		// again.
		getReports();
		Date curDate = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:MM:SS");
		String serverdatetime = format.format(curDate);

		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence cs, int start, int before, int count) {
				// Each keystroke runs SimpleAdapter's own filter over the loaded rows. Nothing is
				// re-queried, and with no rows loaded (the database could not be read) nothing runs.
				if (reportAdapter != null) {
					reportAdapter.getFilter().filter(cs.toString());
				}
			}

			@Override
			public void afterTextChanged(Editable text) {
			}
		});
		btnbackup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The copy runs only when OK is pressed; an IOException is printed to the log and
				// the user sees no message.
				AlertDialog alertDialog = new AlertDialog.Builder(Reportdetails_Activity.this, R.style.MyAlertDialogStyle).create();
				alertDialog.setTitle("Sales Security");
				alertDialog.setMessage(" Are You Want To   Sales Database Backup ");
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							backupDatabase();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				});
				alertDialog.show();
			}
		});

		btndelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectivityManager connec = (ConnectivityManager) getSystemService(Reportdetails_Activity.this.getBaseContext().CONNECTIVITY_SERVICE);
				// Mobile or Wi-Fi connected or connecting counts as online. The result is only shown
				// as a toast.
				if (connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||

						connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTING ||

						connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTING ||

						connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {

					Toast.makeText(Reportdetails_Activity.this, " connected ", Toast.LENGTH_LONG).show();

				} else {
					Toast.makeText(Reportdetails_Activity.this, " No internet  try again ", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Copies this screen's sales database into /jsnetafim/ on external storage. The name comes from
	 * the day of month, so day 7 writes "07netasalesDB.db". At most 31 files exist, and each one is
	 * overwritten on the same day the next month.
	 */
	public static void backupDatabase() throws IOException {
		//Open your local db as the input stream
		String inFileName = DATABASE_NAME;
		File dbFile = new File(inFileName);
		// A missing database file throws FileNotFoundException here, an IOException, which reaches
		// the dialog's catch.
		FileInputStream fis = new FileInputStream(dbFile);

		//  file name from the day of month
		Date curDates = new Date();
		SimpleDateFormat format = new SimpleDateFormat("dd");
		String bktime = format.format(curDates);
		String f = bktime.toString().concat("netasalesDB");

		// FileOutputStream does not create directories, so /jsnetafim/ must already exist under
		// external storage or the open below throws.
		String outFileName = Environment.getExternalStorageDirectory() + "/jsnetafim/" + f.toString() + ".db";

		//Open the empty db as the output stream
		OutputStream output = new FileOutputStream(outFileName);

		//Transfer bytes from the input file to the output file
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of file and a positive count otherwise, so the loop copies the
		// file in chunks of up to 1024 bytes.
		while ((length = fis.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}

		//Close the streams
		output.flush();
		output.close();
		fis.close();
	}

	@SuppressLint("WrongConstant")
	private void getReports() {
		try {
			reportlist =  findViewById(R.id.report);
			List<Map<String, String>> rows = new ArrayList<>();
			// CREATE_IF_NECESSARY makes an empty file when none exists; the query then finds no
			// Farmer_Offline table and throws, and the catch below leaves reportAdapter null.
			db = openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
			Cursor c = db.rawQuery("select * from Farmer_Offline order by Create_date DESC ", null);
			if (c.moveToFirst()) {
				do {
					Map<String, String> datanum;
					datanum = new HashMap<String, String>();
					// Columns are read by position, so the table's column order matters: columns
					// 1, 2, 3, 4 and 8 go to keys A, B, D, C and E.
					datanum.put("A", c.getString(1));
					datanum.put("B", c.getString(2));
					datanum.put("D", c.getString(3));
					datanum.put("C", c.getString(4));
					datanum.put("E", c.getString(8));

					rows.add(datanum);

				} while (c.moveToNext());
			}
			// The two arrays pair by index, so key D (column 3) shows in R.id.com and key C
			// (column 4) in R.id.city; the key letters are not in column order.
			String[] from = new String[]{"A", "B","D","C","E"};
			int[] views = new int[]{R.id.cusid, R.id.company,R.id.com,R.id.city,R.id.remark};

			// reportAdapter is set only when the whole query succeeds, which is what the search
			// listener's null check depends on.
			reportAdapter = new SimpleAdapter(this, rows, R.layout.reportdeatails_listtemplate, from, views);
			reportlist.setAdapter(reportAdapter);
		} catch (Exception e) {
			// Any failure, from opening the file to reading a row, ends up here, and the list is
			// then left without an adapter.
			Log.v("Error", e.toString());

		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.city){
			Toast.makeText(getApplicationContext(),"city touched",Toast.LENGTH_LONG).show();
		}
	}
}
