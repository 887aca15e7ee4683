/*
 * Shows five sales counts for a date range picked with two date dialogs, and opens a detail list
 * when a count is tapped. Both date fields start at today. Picking a date rewrites its field and
 * recomputes every count, and onResume recomputes them each time the screen returns. getallcounts
 * turns the dd-MM-yyyy field text into query bounds and asks SalesDB for each count by stage and
 * sales type. The tap handlers send the same pair, with the unconverted field text, to
 * Reports_recyclerview. The two date fields are the state that pickers, counts and taps all share.
 */
package com.gardador.js.netafim;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.gardador.js.netafim.Database.SalesDB;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Report_Count_Activity extends AppCompatActivity implements View.OnClickListener{
	private TextView from, to;
	private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;
	private SimpleDateFormat dateFormatter;
	Toolbar toolbarcount;
	/**
	 * Database helper read by getallcounts; every count on screen comes from one call to it.
	 */
	SalesDB salesDB = new SalesDB(this);
	TextView enquirycount, surveycount,biometriccount,ddreceivedcount,materialcount;
	private SimpleDateFormat  formatter;

	@Override
	protected void onCreate( @Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reports_count);
		from = (TextView) findViewById(R.id.date1);
		to = (TextView) findViewById(R.id.date2);
		enquirycount = findViewById(R.id.enquirycount);
		surveycount = findViewById(R.id.surveycount);
		biometriccount = findViewById(R.id.biometriccount);
		ddreceivedcount = findViewById(R.id.ddreceivedcount);
		materialcount = findViewById(R.id.materialcount);
		toolbarcount = findViewById(R.id.toolbarreports);
		setSupportActionBar(toolbarcount);
		final Drawable upArrow = getResources().getDrawable(R.drawable.leftbutton);
		upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(upArrow);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The fields show dates as dd-MM-yyyy. The count queries get yyyy-MM-dd HH:mm:ss: the from
		// day at 00:00:00 and the to day at 23:59:59, so both days are counted whole.
		dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
		formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

		// Both fields start at today, so the first counts, computed in onResume, cover just the
		// current day.
		String str_date = dateFormatter.format(new Date());
		from.setText(str_date);
		to.setText(str_date);
		setDateTimeField();

		// Each handler below passes the raw dd-MM-yyyy field text, not the query format. The stage
		// and sales-type pair it sends matches the one its count uses in getallcounts, for example
		// stage 1 with sales type 1 here.
		enquirycount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dateto = to.getText().toString();
				String datefrom= from.getText().toString();

				Bundle b = new Bundle();
				b.putString("salestype", "1");
				b.putString("from",datefrom);
				b.putString("to",dateto);
				b.putString("stage", "1");
				Intent i = new Intent(getApplicationContext(), Reports_recyclerview.class);
				i.putExtras(b);
				startActivity(i);
			}
		});

		surveycount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dateto = to.getText().toString();
				String datefrom= from.getText().toString();


				Bundle b = new Bundle();
				b.putString("salestype", "1");
				b.putString("from",datefrom);
				b.putString("to",dateto);
				b.putString("stage", "2");
				Intent i = new Intent(getApplicationContext(), Reports_recyclerview.class);
				i.putExtras(b);
				startActivity(i);
			}
		});

		ddreceivedcount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dateto = to.getText().toString();
				String datefrom= from.getText().toString();


				Bundle b = new Bundle();
				b.putString("salestype", "1");
				b.putString("from",datefrom);
				b.putString("to",dateto);
				b.putString("stage", "4");
				Intent i = new Intent(getApplicationContext(), Reports_recyclerview.class);
				i.putExtras(b);
				startActivity(i);
			}
		});

		biometriccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dateto = to.getText().toString();
				String datefrom= from.getText().toString();


				Bundle b = new Bundle();
				b.putString("salestype", "1");
				b.putString("from",datefrom);
				b.putString("to",dateto);
				b.putString("stage", "3");
				Intent i = new Intent(getApplicationContext(), Reports_recyclerview.class);
				i.putExtras(b);
				startActivity(i);
			}
		});

		materialcount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String dateto = to.getText().toString();
				String datefrom= from.getText().toString();


				Bundle b = new Bundle();
				// Material is the only count with sales type 2; it shares stage 1 with the enquiry
				// count and is told apart only by the type.
				b.putString("salestype", "2");
				b.putString("from",datefrom);
				b.putString("to",dateto);
				b.putString("stage", "1");
				Intent i = new Intent(getApplicationContext(), Reports_recyclerview.class);
				i.putExtras(b);
				startActivity(i);
			}
		});

	}

	/**
	 * Called once from onCreate: builds the two dialogs that onClick shows and makes this activity
	 * the click listener of both date fields.
	 */
	public void setDateTimeField() {
		from.setOnClickListener(this);
		to.setOnClickListener(this);

		// Both dialogs open on the day this method runs, not on whatever date a field holds later.
		Calendar newCalendar = Calendar.getInstance();
		fromDatePickerDialog = new DatePickerDialog(this, R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// Picker months are zero-based like Calendar's, so they go in unchanged; the time
				// of day left in newDate does not matter because dateFormatter keeps only the
				// date.
				newDate.set(year, monthOfYear, dayOfMonth);
				from.setText(dateFormatter.format(newDate.getTime()));
				getallcounts();

			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

		toDatePickerDialog = new DatePickerDialog(this, R.style.MyAlertDialogStyle, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				newDate.set(year, monthOfYear, dayOfMonth);
				to.setText(dateFormatter.format(newDate.getTime()));
				getallcounts();
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Only the two date fields reach this handler; the count views have their own listeners.
	 */
	@Override
	public void onClick(View view) {
		if (view == from) {
			fromDatePickerDialog.show();
		} else if (view == to) {
			toDatePickerDialog.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("OnResume"," reports event");
		// Also runs on first display after onCreate, so every return to the screen recomputes the
		// counts from whatever the fields hold.
		getallcounts();
	}

	// Counts per stage for the selected date range
	private void  getallcounts(){
		// Both stay null unless both fields parse, because the converted strings are assigned only
		// after the second parse succeeds; on a parse error the null pair goes to every count
		// query.
		String dateto1 = null,datefrom1 = null;
		String dateto = to.getText().toString();
		String datefrom= from.getText().toString();
		Log.v("Dates beforeparse",datefrom.concat(" ==").concat(dateto));
		try {
			Date dt=dateFormatter.parse(datefrom);
			Date dt2= dateFormatter.parse(dateto);
			datefrom1= formatter.format(dt);
			// The end bound comes from a pattern whose time part is literal text, so a to field of
			// day D becomes D as yyyy-MM-dd followed by 23:59:59. The start keeps formatter's
			// 00:00:00 from the parsed midnight.
			dateto1= new SimpleDateFormat("yyyy-MM-dd 23:59:59", Locale.US).format(dt2);
			Log.v("Dates Afterparse",datefrom1.concat(" ==").concat(dateto1));
		} catch (ParseException e) {
			Log.v("Reports",e.toString());
		}

		// Five separate queries run with the same bounds. The first argument is the stage and the
		// second the sales type, matching the bundles the tap handlers send.
		enquirycount.setText(String.valueOf(salesDB.getallstagecountbydates("1","1",datefrom1,dateto1)));
		biometriccount.setText(String.valueOf(salesDB.getallstagecountbydates("3","1",datefrom1,dateto1)));
		ddreceivedcount.setText(String.valueOf(salesDB.getallstagecountbydates("4","1",datefrom1,dateto1)));
		surveycount.setText(String.valueOf(salesDB.getallstagecountbydates("2","1",datefrom1,dateto1)));
		materialcount.setText(String.valueOf(salesDB.getallstagecountbydates("1","2",datefrom1,dateto1)));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, so each menu selection counts as handled; only Home does
		// anything, going back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}
}
