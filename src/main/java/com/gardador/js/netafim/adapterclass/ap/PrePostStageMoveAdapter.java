/*
 * Lists sales rows awaiting a stage move in a RecyclerView and, when a row's select option is
 * tapped, opens a dialog whose input fields are chosen by the "1" flags of a stage-move
 * configuration row read from the local SalesDB. Pressing okay checks each flagged field. It then
 * either posts the move to the server through Volley, or stores it in the local database as JSON
 * for later. A successful move removes the row, and emptying the list starts
 * PostworkorderCount_Activity. The dialog's views, the configuration list and the bank lists are
 * adapter fields that each tap overwrites, so the submit paths always read the most recently
 * opened dialog. A text filter narrows the shown rows.
 */
package com.gardador.js.netafim.adapterclass.ap;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gardador.js.netafim.Database.SalesDB;
import com.gardador.js.netafim.MySingleton;
import com.gardador.js.netafim.PostworkorderCount_Activity;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.adapterclass.PreworkorderModel;
import com.gardador.js.netafim.models.BankModel;
import com.gardador.js.netafim.models.StageTracker;
import com.gardador.js.netafim.models.maharastra.StageMove;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter that moves one sale at a time from its current stage to the stage given by
 * nextStageMoveId. It also implements Filterable so that a search query can narrow the rows on
 * screen.
 */
public class PrePostStageMoveAdapter extends RecyclerView.Adapter<PrePostStageMoveAdapter.MyViewHolder>
        implements Filterable {

    /**
     * Used to inflate dialogs, open the SalesDB, show toasts and progress, and start the follow-up
     * activity.
     */
    private Context context;
    /**
     * Full source list. Filtering reads it, and removeItem also removes rows from it while a
     * filter is active.
     */
    private List<PreworkorderModel> contactList;
    /**
     * Rows actually displayed, and the list that positions in onBindViewHolder index into. It
     * starts as the same object as contactList.
     */
    private List<PreworkorderModel> contactListFiltered;
    private ContactsAdapterListener listener;
    /**
     * Assigned in the MyViewHolder constructor, not in the adapter constructor. A holder must
     * exist before sendworkorder or sendworkorderoffline reads user details from it, which is
     * always the case because both run from a tap on a bound row.
     */
    SessionManagement sessions;
    /**
     * Shown only on the online path while the request is in flight, and dismissed by both the
     * response and the error listener.
     */
    private ProgressDialog progressDialog;

    /**
     * Created here in the constructor and replaced by a new instance each time a view holder is
     * built. All database reads and writes go through whichever instance was assigned last.
     */
    SalesDB salesDB;
    /**
     * References into the currently open dialog. They are reassigned on every tap, and the submit
     * methods read their text after the dialog is dismissed.
     */
    EditText areaText, dateText;
    EditText farmerNameEditText, registerNumberEditText, farmerOrderNumberEditText,
            farmerSAPCodeEditText, workOrderNumberEditText;

    /**
     * nextStage only changes the dialog's question text. currentId selects the stage-move
     * configuration row. nextStageMoveId is the target stage, where "0" is sent as "100".
     */
    String nextStage="",currentId="",nextStageMoveId="",nextId="";

    /**
     * Set to false when an offline save begins and to true only after insertPostPreSteageoffline
     * reports success. The okay handler checks it to decide whether to also store the entered
     * area.
     */
    private boolean offlineQueued;

    /**
     * Shared by all three date listeners, so every picker opens on the last date chosen in any of
     * the date fields.
     */
    final Calendar myCalendar = Calendar.getInstance();


    /**
     * Reloaded on each tap. Every method reads only element 0, so the configuration query must
     * return at least one row or get(0) throws IndexOutOfBoundsException.
     */
    ArrayList<StageMove> stageMoveArrayList = new ArrayList<>();
    /**
     * Refilled from getStageTracker on each tap.
     */
    ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();

    /**
     * Both list fields start pointing at the same list object. removeItem relies on this identity,
     * and an empty filter query restores it.
     */
    public PrePostStageMoveAdapter(Context context, List<PreworkorderModel> contactList, ContactsAdapterListener listener, String nextStage, String currentId, String nextStageMoveId, String nextId) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        this.contactListFiltered = contactList;

        this.nextStage = nextStage;
        this.currentId = currentId;
        this.nextId = nextId;
        this.nextStageMoveId = nextStageMoveId;

        salesDB = new SalesDB(context);
        progressDialog = new ProgressDialog(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preworkorder_listitems, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final PreworkorderModel contact = contactListFiltered.get(position);
        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
        holder.crop.setText(contact.getCrop());
        holder.location.setText(contact.getLocation());
        holder.dealer.setText(contact.getDealer());
        holder.aadhar.setText(contact.getAadhar());


        holder.selectoption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both lists are emptied and then replaced by fresh database results, so nothing
                // from a previously tapped row carries over.
                stageMoveArrayList.clear();
                stageTrackerArrayList.clear();


                Log.e("CurrentStage", contactListFiltered.get(position).getCSid() + "");
                Log.e("SalesId", contactListFiltered.get(position).getSid() + "");
                Log.e("TypeId", contactListFiltered.get(position).getTypeid() + "");


                // Loads the field flags for the stage held in currentId, passing "0" as the second
                // argument. Each flag equal to "1" means the matching dialog field is shown and
                // must be filled.
                stageMoveArrayList = salesDB.getPrePostStageMoveAndra(currentId,"0");
                Log.e("stageMoveArrayList", stageMoveArrayList.get(0).getArea() + "");
                Log.e("stageMoveArrayList", stageMoveArrayList.get(0).getDate() + "");
                Log.e("stageMoveArrayList", stageMoveArrayList.get(0).getAmount() + "");

                // These three ids of the tapped row are what both submit paths send as stage_from,
                // sales_id and type.
                String currentStageId = contactListFiltered.get(position).getCSid();
                String currentSalesId = contactListFiltered.get(position).getSid();
                String currentTypeId = contactListFiltered.get(position).getTypeid();

                Log.e("CID", "" + currentStageId);
                Log.e("currentSalesId", "" + currentSalesId);
                stageTrackerArrayList = salesDB.getStageTracker(currentStageId, currentSalesId);


                // farmerArea is the upper bound for the area the user may enter. At stage "1" it
                // is the row's sales area. At later stages it is the area of the first initial
                // tracker row, falling back to the sales area when no tracker row exists. For
                // example, a tracker area of "2.5" lets the user enter at most 2.5.
                String farmerArea;

                if (currentStageId.equals("1")) {
                    farmerArea = contactListFiltered.get(position).getSalesArea();
                } else {
                    ArrayList<StageTracker> trackerArrayList = new ArrayList<>();
                    trackerArrayList = salesDB.getStageTrackerInitial(currentStageId, currentSalesId);

                    if(!trackerArrayList.isEmpty()){
                        farmerArea = trackerArrayList.get(0).getSalesArea();
                    }else{
                        farmerArea = contactListFiltered.get(position).getSalesArea();
                    }
                }


                Log.e("FA", farmerArea);

                // Creation timestamp in the yyyy-MM-dd HH:mm:ss form parsed below. It sets the
                // lower bound of every date picker in the dialog.
                String d1 = contactListFiltered.get(position).getSalesCreatedDate();

                // d1 is the sales creation date, used as the earliest selectable date
                int finalDate = 0;
                int finalMonth = 0;
                int finalYear = 0;
                // The timestamp is parsed once and then reformatted three times to pull out day,
                // month and year. The month is reduced by one because Calendar months are
                // zero-based, so "03" becomes 2.
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date newDate = spf.parse(d1);
                    spf = new SimpleDateFormat("dd");
                    String convertedDate = spf.format(newDate);
                    spf = new SimpleDateFormat("MM");
                    String convertedMonth = spf.format(newDate);
                    spf = new SimpleDateFormat("yyyy");
                    String convertedYear = spf.format(newDate);

                    finalDate = Integer.parseInt(convertedDate);
                    finalMonth = Integer.parseInt(convertedMonth) - 1;
                    finalYear = Integer.parseInt(convertedYear);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // The dialog is centred without dimming the screen behind it and cannot be closed
                // by an outside touch or the back key. Only the okay and cancel texts close it.
                final Dialog dialog = new Dialog(context);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);
                dialog.setContentView(R.layout.maharastra_stage_move);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();

                // Views are stored in adapter fields rather than locals so that sendworkorder's
                // getParams and sendworkorderoffline can read their contents later.
                final TextView okay_text = (TextView) dialog.findViewById(R.id.okay_text);
                final TextView cancel_text = (TextView) dialog.findViewById(R.id.cancel_text);
                areaText = (EditText) dialog.findViewById(R.id.area);
                dateText = (EditText) dialog.findViewById(R.id.date);
                amountText = (EditText) dialog.findViewById(R.id.amount);
                beneficiaryNumberEditText = (EditText) dialog.findViewById(R.id.benififciary_number);
                applicationNumberEditText = (EditText) dialog.findViewById(R.id.application_number);
                geoTaggerNameEditText = (EditText) dialog.findViewById(R.id.geotagger_name);
                geoTaggerNumberEditText = (EditText) dialog.findViewById(R.id.geotagger_number);
                farmerNameEditText = (EditText) dialog.findViewById(R.id.farmer_name);
                TextView messageText = (TextView) dialog.findViewById(R.id.message_text);

                 registerNumberEditText = (EditText) dialog.findViewById(R.id.register_number);
                  farmerOrderNumberEditText = (EditText) dialog.findViewById(R.id.farmer_order_number);
                   farmerSAPCodeEditText = (EditText) dialog.findViewById(R.id.farmer_sap_code);
                   workOrderNumberEditText = (EditText) dialog.findViewById(R.id.work_order_number);
                   ccDateEditText = (EditText) dialog.findViewById(R.id.cc_date);
                   ccNumberEditText = (EditText) dialog.findViewById(R.id.cc_number);
                   ccSentDateEditText = (EditText) dialog.findViewById(R.id.cc_sent_date);
                   cropSpacingEditText = (EditText) dialog.findViewById(R.id.crop_spacing);
                 bankNameSpinner = (Spinner) dialog.findViewById(R.id.bank_name);
                   branchNameEditText = (EditText) dialog.findViewById(R.id.branch_name);
                 bankNameLayout = (LinearLayout) dialog.findViewById(R.id.bank_name_layout);
                orderStatusSpinner = (Spinner) dialog.findViewById(R.id.order_status_spinner);
                  orderStatusLayout = (LinearLayout) dialog.findViewById(R.id.order_status_layout);


                // The order status controls are found and hidden here, and nothing later in this
                // method makes them visible.
                orderStatusSpinner.setVisibility(View.GONE);
                orderStatusLayout.setVisibility(View.GONE);



                // Without a stage name the question is generic. Otherwise it names the target
                // stage.
                if (nextStage == null || nextStage.equals("")) {
                    messageText.setText("Do You Want To Move To Next Stage ?");
                } else {
                    messageText.setText("Do You Want To Move To " + nextStage + " ?");
                }


                // Every optional field starts hidden. The flag checks below reveal only the ones
                // this stage requires.
                areaText.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
                amountText.setVisibility(View.GONE);
                beneficiaryNumberEditText.setVisibility(View.GONE);
                applicationNumberEditText.setVisibility(View.GONE);
                geoTaggerNameEditText.setVisibility(View.GONE);
                geoTaggerNumberEditText.setVisibility(View.GONE);
                farmerNameEditText.setVisibility(View.GONE);

                registerNumberEditText.setVisibility(View.GONE);
                farmerOrderNumberEditText.setVisibility(View.GONE);
                farmerSAPCodeEditText.setVisibility(View.GONE);
                workOrderNumberEditText.setVisibility(View.GONE);
                ccDateEditText.setVisibility(View.GONE);
                ccNumberEditText.setVisibility(View.GONE);
                ccSentDateEditText.setVisibility(View.GONE);
                cropSpacingEditText.setVisibility(View.GONE);
                bankNameSpinner.setVisibility(View.GONE);
                branchNameEditText.setVisibility(View.GONE);
                bankNameLayout.setVisibility(View.GONE);

                // The bank lists are adapter fields that persist between taps. Clearing them keeps
                // a second dialog from appending duplicate banks after the earlier entries.
                bankNameArrayList.clear();
                bankCodeArrayList.clear();

                orderStatusSpinner = (Spinner) dialog.findViewById(R.id.order_status_spinner);
                orderStatusLayout = (LinearLayout) dialog.findViewById(R.id.order_status_layout);

                orderStatusSpinner.setVisibility(View.GONE);
                orderStatusLayout.setVisibility(View.GONE);




                // Today's date in dd-MM-yyyy, the same pattern the date listeners write. It
                // prefills the date, CC date and CC sent date fields when they are shown.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c);

                // Each check calls equals on the flag string, so every flag getter must return a
                // non-null value or the dialog setup throws a NullPointerException.
                if(stageMoveArrayList.get(0).getDate().equals("1"))
                {
                    dateText.setVisibility(View.VISIBLE);
                    dateText.setText(formattedDate);
                }
                if(stageMoveArrayList.get(0).getArea().equals("1"))
                {
                    // The area field is prefilled with the allowed maximum, so accepting it
                    // unchanged passes the validation against finalFarmerArea.
                    areaText.setVisibility(View.VISIBLE);
                    areaText.setText(farmerArea);
                }
                if(stageMoveArrayList.get(0).getAmount().equals("1"))
                {
                    amountText.setVisibility(View.VISIBLE);
                }
                if(stageMoveArrayList.get(0).getBenificiaryNumber().equals("1"))
                {
                    beneficiaryNumberEditText.setVisibility(View.VISIBLE );
                }
                if(stageMoveArrayList.get(0).getApplicationNumber().equals("1"))
                {
                    applicationNumberEditText.setVisibility(View.VISIBLE );
                }
                if(stageMoveArrayList.get(0).getGeoTaggerName().equals("1"))
                {
                    geoTaggerNameEditText.setVisibility(View.VISIBLE );
                }
                if(stageMoveArrayList.get(0).getGeoTaggerNumber().equals("1"))
                {
                    geoTaggerNumberEditText.setVisibility(View.VISIBLE );
                }
                if(stageMoveArrayList.get(0).getFarmerRep().equals("1"))
                {
                    farmerNameEditText.setVisibility(View.VISIBLE );
                }
                if(stageMoveArrayList.get(0).getRegisterNumber().equals("1"))
                {
                    registerNumberEditText.setVisibility(View.VISIBLE );
                }
                if(stageMoveArrayList.get(0).getFarmerOrderNumber().equals("1"))
                {
                    farmerOrderNumberEditText.setVisibility(View.VISIBLE );
                }
                if(stageMoveArrayList.get(0).getFarmerSAPNumber().equals("1"))
                {
                    farmerSAPCodeEditText.setVisibility(View.VISIBLE );
                }
                if(stageMoveArrayList.get(0).getWorkOrderNumber().equals("1"))
                {
                    workOrderNumberEditText.setVisibility(View.VISIBLE );
                }
                if(stageMoveArrayList.get(0).getCcDate().equals("1"))
                {
                    ccDateEditText.setVisibility(View.VISIBLE );
                    ccDateEditText.setText(formattedDate);
                }
                if(stageMoveArrayList.get(0).getCcNumber().equals("1"))
                {
                    ccNumberEditText.setVisibility(View.VISIBLE );
                }
                if(stageMoveArrayList.get(0).getCcDateSent().equals("1"))
                {
                    ccSentDateEditText.setVisibility(View.VISIBLE );
                    ccSentDateEditText.setText(formattedDate);
                }
                if(stageMoveArrayList.get(0).getCropSpacing().equals("1"))
                {
                    cropSpacingEditText.setVisibility(View.VISIBLE );
                }
                // A placeholder is added to both lists first so that name and code stay
                // index-aligned with the spinner. Selecting spinner position 2, for example, later
                // sends bankCodeArrayList.get(2), the code of the second bank returned by
                // getBankNameList.
                if(stageMoveArrayList.get(0).getBankName().equals("1"))
                {
                    bankNameSpinner.setVisibility(View.VISIBLE );
                    bankNameLayout.setVisibility(View.VISIBLE );

                    bankNameArrayList.add("Select Bank Name");
                    bankCodeArrayList.add("Select Bank Name");

                    ArrayList<BankModel> arrayList = new ArrayList<>();
                    arrayList = salesDB.getBankNameList();

                    for(int i=0;i<arrayList.size();i++)
                    {
                        bankNameArrayList.add(""+arrayList.get(i).getName());
                        bankCodeArrayList.add(""+arrayList.get(i).getCode());
                    }

                    // The closed spinner uses the app's own item layout, while the drop-down uses
                    // the platform's simple layout.
                    ArrayAdapter<String> bankNameAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item_layout, bankNameArrayList);
                    //Set layout to use when the list of choices appear
                    bankNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Set Adapter to Spinner
                    bankNameSpinner.setAdapter(bankNameAdapter);

                }
                if(stageMoveArrayList.get(0).getBranchName().equals("1"))
                {
                    branchNameEditText.setVisibility(View.VISIBLE );
                }


                // The chosen index is kept in a one-element array because an anonymous class
                // cannot assign to a local variable. Both submit methods read it, and index 0 is
                // the placeholder that validation rejects.
                bankNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedBankPosition[0] = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });


                // Copies the parsed parts into final variables so the click listeners can capture
                // them. cal becomes the creation day with the current time of day, and serves as
                // the picker's minimum.
                final int finalDate1 = finalDate;
                final int finalMonth1 = finalMonth;
                final int finalYear1 = finalYear;
                final Calendar cal = Calendar.getInstance();
                cal.set(Calendar.MONTH, finalMonth1);
                cal.set(Calendar.DATE, finalDate1);
                cal.set(Calendar.YEAR, finalYear1);


                // Opens on myCalendar's date and limits choices to the range from the sales
                // creation date up to now. show() must come first, because an AlertDialog such as
                // DatePickerDialog creates its buttons only when shown, and getButton returns null
                // before that.
                dateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePickerDialog =
                                new DatePickerDialog(context,
                                        date, myCalendar
                                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                        myCalendar.get(Calendar.DAY_OF_MONTH));

                        datePickerDialog.show();

                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                        datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    }
                });


                // Same picker bounds as the date field, but the chosen value goes to the CC date
                // field through the ccDate listener.
                ccDateEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePickerDialog =
                                new DatePickerDialog(context,
                                        ccDate, myCalendar
                                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                        myCalendar.get(Calendar.DAY_OF_MONTH));

                        datePickerDialog.show();

                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                        datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    }
                });

                // Same picker bounds again, with the chosen value written to the CC sent date
                // field by the ccSentDate listener.
                ccSentDateEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePickerDialog =
                                new DatePickerDialog(context,
                                        ccSentDate, myCalendar
                                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                        myCalendar.get(Calendar.DAY_OF_MONTH));

                        datePickerDialog.show();

                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                        datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                        datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    }
                });


                // Final copies let the okay and cancel listeners reach the area limit and the
                // dialog.
                final String finalFarmerArea = farmerArea;
                final Dialog finalDialog = dialog;
                // Checks each flagged field in a fixed order. The first failure shows a toast and
                // returns with the dialog still open, so the user can correct the input. Only when
                // every check passes does a submit path run and the dialog close.
                okay_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (stageMoveArrayList.get(0).getDate().equals("1") && dateText.getText().toString().equals("")) {
                            Toast.makeText(context, "Select the date", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Area must be positive and no larger than farmerArea. With a limit of
                        // "2.5", an entry of "3" or "0" is rejected and "2.5" is accepted.
                        if (stageMoveArrayList.get(0).getArea().equals("1")) {
                            if (areaText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Area", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String s = areaText.getText().toString();
                            if (Float.parseFloat(s) <= 0) {
                                Toast.makeText(context, "Enter Valid Area", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (Float.parseFloat(s) > Float.parseFloat(finalFarmerArea)) {
                                Toast.makeText(context, "Area Must be Lesser than or Equal to Previous Entered Value", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }


                        // The amount is parsed as an int and printed back, so entries such as "0"
                        // or "000" both become "0" and are rejected.
                        if (stageMoveArrayList.get(0).getAmount().equals("1")) {
                            if (amountText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Valid Amount", Toast.LENGTH_LONG).show();
                                return;
                            }
                            String s = amountText.getText().toString();
                            if (("" + Integer.parseInt(s)).equals("0")) {
                                Toast.makeText(context, "Enter Valid Amount", Toast.LENGTH_LONG).show();
                                return;
                            }

                        }

                        // The remaining checks require non-empty text only for fields whose flag
                        // is "1". Hidden fields are never checked.
                        if(stageMoveArrayList.get(0).getBenificiaryNumber().equals("1") && beneficiaryNumberEditText.getText().toString().equals("") )
                        {
                            Toast.makeText(context, "Enter Beneficiary Number", Toast.LENGTH_LONG).show();
                            return ;
                        }
                        if(stageMoveArrayList.get(0).getApplicationNumber().equals("1") && applicationNumberEditText.getText().toString().equals("") )
                        {
                            Toast.makeText(context, "Enter Application Number", Toast.LENGTH_LONG).show();
                            return ;
                        }
                        if(stageMoveArrayList.get(0).getGeoTaggerName().equals("1") && geoTaggerNameEditText.getText().toString().equals("") )
                        {
                            Toast.makeText(context, "Enter GeoTagger Name", Toast.LENGTH_LONG).show();
                            return ;
                        }
                        if(stageMoveArrayList.get(0).getGeoTaggerNumber().equals("1") && geoTaggerNumberEditText.getText().toString().equals("") )
                        {
                            Toast.makeText(context, "Enter GeoTagger Number", Toast.LENGTH_LONG).show();
                            return ;
                        }
                        if(stageMoveArrayList.get(0).getFarmerRep().equals("1") && farmerNameEditText.getText().toString().equals("") )
                        {
                            Toast.makeText(context, "Enter Farmer Name", Toast.LENGTH_LONG).show();
                            return ;
                        }
                        if(stageMoveArrayList.get(0).getRegisterNumber().equals("1") && registerNumberEditText.getText().toString().equals("") )
                        {
                            Toast.makeText(context, "Enter Register Number", Toast.LENGTH_LONG).show();
                            return ;
                        }

                        if(stageMoveArrayList.get(0).getFarmerOrderNumber().equals("1") && farmerOrderNumberEditText.getText().toString().equals("") )
                        {
                            Toast.makeText(context, "Enter Order Number ", Toast.LENGTH_LONG).show();
                            return ;
                        }
                        if(stageMoveArrayList.get(0).getFarmerSAPNumber().equals("1") && farmerSAPCodeEditText.getText().toString().equals("") )
                        {
                            Toast.makeText(context, "Enter SAP code ", Toast.LENGTH_LONG).show();
                            return ;
                        }
                        if(stageMoveArrayList.get(0).getWorkOrderNumber().equals("1") && workOrderNumberEditText.getText().toString().equals("") )
                        {
                            Toast.makeText(context, "Enter Order Number ", Toast.LENGTH_LONG).show();
                            return ;
                        }
                        if(stageMoveArrayList.get(0).getCcDate().equals("1") &&  ccDateEditText.getText().toString().equals("")  )
                        {
                            Toast.makeText(context, "Select the CC date", Toast.LENGTH_LONG).show();
                            return ;
                        }
                        if(stageMoveArrayList.get(0).getCcNumber().equals("1") && ccNumberEditText.getText().toString().equals("") )
                        {
                            Toast.makeText(context, "Enter CC Number ", Toast.LENGTH_LONG).show();
                            return ;
                        }
                        if(stageMoveArrayList.get(0).getCcDateSent().equals("1") && ccSentDateEditText.getText().toString().equals("") )
                        {
                            Toast.makeText(context, "Enter CC  Sent Date", Toast.LENGTH_LONG).show();
                            return ;
                        }
                        if(stageMoveArrayList.get(0).getCropSpacing().equals("1") && cropSpacingEditText.getText().toString().equals("") )
                        {
                            Toast.makeText(context, "Enter Crop Spacing", Toast.LENGTH_LONG).show();
                            return ;
                        }
                        // Position 0 is the "Select Bank Name" placeholder, so a bank must be
                        // picked explicitly.
                        if(stageMoveArrayList.get(0).getBankName().equals("1")  && selectedBankPosition[0]==0  )
                        {
                            Toast.makeText(context, "Select Bank Name", Toast.LENGTH_LONG).show();
                            return ;
                        }
                        if(stageMoveArrayList.get(0).getBranchName().equals("1") && branchNameEditText.getText().toString().equals("") )
                        {
                            Toast.makeText(context, "Enter Branch Name", Toast.LENGTH_LONG).show();
                            return ;
                        }



                        // The choice between paths is made at submit time. The online request runs
                        // asynchronously, so the dialog closes below before the server replies.
                        if (Utils.isInternetAvailable(context)) {
                            sendworkorder(position, currentStageId, nextStageMoveId, currentSalesId, currentTypeId);
                        } else {
                            sendworkorderoffline(position, currentStageId, nextStageMoveId, currentSalesId, currentTypeId);

                            // When offline, the move was queued and the area is flagged, the
                            // entered area is also written as a stage-tracker row under the target
                            // stage. The same "0" to "100" mapping as sendworkorderoffline is used,
                            // so the stored stage matches the queued move.
                            if(offlineQueued && stageMoveArrayList.get(0).getArea().equals("1")) {
                                // This local list shadows the field of the same name, which is
                                // left unchanged.
                                ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();

                                // Applies the same "0" to "100" mapping as sendworkorderoffline,
                                // so the tracker row's stage matches the queued move.
                                String nextStage;
                                if (nextStageMoveId.equals("0")) {
                                    nextStage = "100";
                                } else {
                                    nextStage = nextStageMoveId;
                                }

                                StageTracker stageTrackerModel = new StageTracker();
                                stageTrackerModel.setSalesId(currentSalesId);
                                stageTrackerModel.setSalesStage(nextStage);
                                stageTrackerModel.setSalesArea(areaText.getText().toString());
                                stageTrackerArrayList.add(stageTrackerModel);

                                // Records the newly entered area against the target stage so it
                                // can be read as the area when this sale is moved again.
                                salesDB.insertStageTrackings(stageTrackerArrayList);
                            }
                        }
                        // Reached only after validation passes, whichever path ran and whether or
                        // not it succeeded.
                        finalDialog.dismiss();
                    }
                });


                // Cancel closes the dialog without saving anything. Fields already typed are
                // discarded when the next tap rebuilds the dialog.
                final Dialog finalDialog1 = dialog;
                cancel_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finalDialog1.dismiss();

                    }
                });


            }
        });

    }


    //API CAll
    private void sendworkorder(final int position, final String fromstageid, String tostageid, final String salesid, final String typeid) {

        // A target stage of "0" is sent as "100". Any other value is sent unchanged.
        String tostageid1;
        if (tostageid.equals("0")) {
            tostageid1 = "100";
        } else {
            tostageid1 = tostageid;
        }
        // Reads the user's api code from the session. sessions must already be set by a view
        // holder.
        HashMap<String, String> user = sessions.getUserDetails();
        String shareapicodes = user.get("apicode");
        final String cuserapicode = shareapicodes;
        final String tostage = tostageid1;
        final String fromstage = fromstageid;
        final int currentpostion = position;
        final String currentsalesid = salesid;
        final String currenttypeid = typeid;

        // The blocking progress dialog prevents a second submit until the response or error
        // listener dismisses it.
        progressDialog.setMessage("Loading..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // entry_date records when the request was built, in yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String str_date = sdf.format(new Date());

        // Posts form parameters to the api/sales_stage_update path under the session's base URL.
        // The reply must be JSON with an integer success field: 1 shows the message and removes
        // the row, 0 shows the message and keeps the row, and any other value asks the user to try
        // again.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_stage_update", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    Log.e("Response stageupdate", response);
                    try {
                        JSONObject jsonObjectres = new JSONObject(response);
                        String msg;
                        int success = jsonObjectres.getInt("success");

                        if (success == 1) {
                            msg = jsonObjectres.getString("message");
                            Utils.ShowToast(context, "" + msg);
                            // Removes the row this dialog was opened for, using the position
                            // captured when the request was built.
                            removeItem(currentpostion);
                        } else if (success == 0) {
                            msg = jsonObjectres.getString("message");
                            Utils.ShowToast(context, "" + msg);
                        } else {
                            Utils.ShowToast(context, "Try Again");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                        progressDialog.dismiss();
                        Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();

                    } finally {
                        // The finally block guarantees the progress dialog closes for both valid
                        // and invalid JSON replies.
                        progressDialog.dismiss();
                    }
                } else {
                    Utils.ShowToast(context, "Try Again No Response");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures only report the error. The row stays, so the user can
                // retry.
                Log.v("Error", error.toString());
                progressDialog.dismiss();
                Utils.ShowToast(context, " " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();

                params.put("api_code", cuserapicode);
                params.put("stage_from", fromstage);
                params.put("stage_to", tostage);
                params.put("sales_id", currentsalesid);
                params.put("type", currenttypeid);
                params.put("entry_date", str_date);
                params.put("device_type", "2");

                if (stageMoveArrayList.get(0).getDate().equals("1")) {
                    // Date fields pass through Utils.showDBDate before sending, the same
                    // conversion the offline path applies.
                    params.put("date", "" + Utils.showDBDate(dateText.getText().toString()));
                }

                if (stageMoveArrayList.get(0).getArea().equals("1")) {
                    params.put("area", "" + areaText.getText().toString());
                }

                if (stageMoveArrayList.get(0).getAmount().equals("1")) {
                    params.put("amount", "" + amountText.getText().toString());
                }

                if (stageMoveArrayList.get(0).getBenificiaryNumber().equals("1")) {
                    params.put("benificiary_no", "" + beneficiaryNumberEditText.getText().toString());
                }

                if (stageMoveArrayList.get(0).getApplicationNumber().equals("1")) {
                    params.put("application_no", "" + applicationNumberEditText.getText().toString());
                }

                if (stageMoveArrayList.get(0).getGeoTaggerName().equals("1")) {
                    params.put("geotagger_name", "" + geoTaggerNameEditText.getText().toString());
                }

                if (stageMoveArrayList.get(0).getGeoTaggerNumber().equals("1")) {
                    params.put("geotagger_mobile_no", "" + geoTaggerNumberEditText.getText().toString());
                }

                if (stageMoveArrayList.get(0).getFarmerRep().equals("1")) {
                    params.put("farmer_representative_geotagging", "" + farmerNameEditText.getText().toString());
                }

                if (stageMoveArrayList.get(0).getRegisterNumber().equals("1")) {
                    params.put("reg_no_mpfsts", "" + registerNumberEditText.getText().toString());
                }

                if (stageMoveArrayList.get(0).getFarmerOrderNumber().equals("1")) {
                    params.put("farmer_order_no", "" + farmerOrderNumberEditText.getText().toString());
                }

                if (stageMoveArrayList.get(0).getFarmerSAPNumber().equals("1")) {
                    params.put("farmer_sap_no", "" + farmerSAPCodeEditText.getText().toString());
                }

                if (stageMoveArrayList.get(0).getWorkOrderNumber().equals("1")) {
                    params.put("work_order_no", "" + workOrderNumberEditText.getText().toString());
                }

                if (stageMoveArrayList.get(0).getCcDate().equals("1")) {
                    params.put("cc_date", "" + Utils.showDBDate(ccDateEditText.getText().toString()));
                }

                if (stageMoveArrayList.get(0).getCcNumber().equals("1")) {
                    params.put("cc_no", "" + ccNumberEditText.getText().toString());
                }

                if (stageMoveArrayList.get(0).getCcDateSent().equals("1")) {
                    params.put("date_cc_sent_sbu_office", "" + Utils.showDBDate(ccSentDateEditText.getText().toString()));
                }

                if (stageMoveArrayList.get(0).getCropSpacing().equals("1")) {
                    params.put("crop_spacing", "" + cropSpacingEditText.getText().toString());
                }

                if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                    // Sends the bank code, not the displayed name, looked up at the spinner index
                    // the user chose.
                    params.put("bank_name", "" + bankCodeArrayList.get(selectedBankPosition[0]));
                }

                if (stageMoveArrayList.get(0).getBranchName().equals("1")) {
                    params.put("branch_name", "" + branchNameEditText.getText().toString());
                }

                // the api code is left out of the log
                Map<String, String> logParams = new HashMap<String, String>(params);
                logParams.remove("api_code");
                Log.e("params", "" + logParams.toString());
                return params;
            }
        };
        // Adds the request to the app-wide request queue held by MySingleton.
        MySingleton.getmInstance(context).addToRequest(stringRequest);
    }

    public void removeItem(int position) {
        // When no filter is active, contactListFiltered is the same list object as contactList, so
        // the removal also drops the row from the unfiltered source; with a filter active the row
        // is also removed from contactList.
        PreworkorderModel removed = contactListFiltered.remove(position);
        if (contactListFiltered != contactList) {
            contactList.remove(removed);
        }
        // notifyDataSetChanged follows the removal so that every visible row is rebound and its
        // click listener picks up the shifted positions.
        notifyItemRemoved(position);
        notifyDataSetChanged();

        // When the displayed list becomes empty, the user is sent to the count screen.
        if (contactListFiltered.size() == 0) {
            closeActivity();
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above PostworkorderCount_Activity if it is
     * already in the task, so the user returns to it.
     */
    private void closeActivity() {
        Intent pres_myintent = new Intent(context, PostworkorderCount_Activity.class);
        pres_myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(pres_myintent);
    }


    /**
     * Offline counterpart of sendworkorder. It saves the same ids and flagged field values in the
     * local database as a JSON string. Only when the save succeeds does it remove the row and
     * update the local sales list to the new stage.
     */
    private void sendworkorderoffline(final int position, String fromstageid, String tostageid, String salesid, String type) {

        String tostageid1;
        if (tostageid.equals("0")) {
            tostageid1 = "100";
        } else {
            tostageid1 = tostageid;
        }
        HashMap<String, String> user = sessions.getUserDetails();
        String shareapicodes = user.get("apicode");

        final String cuserapicode = shareapicodes;
        final String tostage = tostageid1;
        final String fromstage = fromstageid;
        final int currentpostion = position;
        final String currentsalesid = salesid;
        final String ctypeid = type;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String str_date = sdf.format(new Date());

        String totalDatas = "";
        // Reset before anything is saved, so a true value left from an earlier save cannot cause a
        // tracker row to be written for a failed one.
        offlineQueued = false;
        try {

            String addData = "";

            String start = "{";
            String comma = ",";
            String end = "}";

            // Builds the JSON text by concatenation. The date entry is added without a leading
            // comma and every later entry prepends one. JSONObject.quote escapes quotes and
            // backslashes in the user's text so the result still parses.
            if (stageMoveArrayList.get(0).getDate().equals("1")) {
                String dateOff = "\"date\":" + JSONObject.quote(Utils.showDBDate(dateText.getText().toString()));
                addData = dateOff;
            }

            if (stageMoveArrayList.get(0).getArea().equals("1")) {
                String area = "\"area\":" + JSONObject.quote(areaText.getText().toString());
                addData = addData + comma + area;
            }
            if (stageMoveArrayList.get(0).getAmount().equals("1")) {
                String amount = "\"amount\":" + JSONObject.quote(amountText.getText().toString());
                addData = addData + comma + amount;
            }
            if (stageMoveArrayList.get(0).getBenificiaryNumber().equals("1")) {
                String benificiary_no = "\"benificiary_no\":" + JSONObject.quote(beneficiaryNumberEditText.getText().toString());
                addData = addData + comma + benificiary_no;
            }
            if (stageMoveArrayList.get(0).getApplicationNumber().equals("1")) {
                String application_no = "\"application_no\":" + JSONObject.quote(applicationNumberEditText.getText().toString());
                addData = addData + comma + application_no;
            }
            if (stageMoveArrayList.get(0).getGeoTaggerName().equals("1")) {
                String geotagger_name = "\"geotagger_name\":" + JSONObject.quote(geoTaggerNameEditText.getText().toString());
                addData = addData + comma + geotagger_name;
            }
            if (stageMoveArrayList.get(0).getGeoTaggerNumber().equals("1")) {
                String geotagger_mobile_no = "\"geotagger_mobile_no\":" + JSONObject.quote(geoTaggerNumberEditText.getText().toString());
                addData = addData + comma + geotagger_mobile_no;
            }

            if (stageMoveArrayList.get(0).getFarmerRep().equals("1")) {
                String farmer_representative_geotagging = "\"farmer_representative_geotagging\":" + JSONObject.quote(farmerNameEditText.getText().toString());
                addData = addData + comma + farmer_representative_geotagging;
            }
            if (stageMoveArrayList.get(0).getRegisterNumber().equals("1")) {
                String reg_no_mpfsts = "\"reg_no_mpfsts\":" + JSONObject.quote(registerNumberEditText.getText().toString());
                addData = addData + comma + reg_no_mpfsts;
            }
            if (stageMoveArrayList.get(0).getFarmerOrderNumber().equals("1")) {
                String farmer_order_no = "\"farmer_order_no\":" + JSONObject.quote(farmerOrderNumberEditText.getText().toString());
                addData = addData + comma + farmer_order_no;
            }
            if (stageMoveArrayList.get(0).getFarmerSAPNumber().equals("1")) {
                String farmer_sap_no = "\"farmer_sap_no\":" + JSONObject.quote(farmerSAPCodeEditText.getText().toString());
                addData = addData + comma + farmer_sap_no;
            }
            if (stageMoveArrayList.get(0).getWorkOrderNumber().equals("1")) {
                String work_order_no = "\"work_order_no\":" + JSONObject.quote(workOrderNumberEditText.getText().toString());
                addData = addData + comma + work_order_no;
            }
            if (stageMoveArrayList.get(0).getCcDate().equals("1")) {
                String cc_date = "\"cc_date\":" + JSONObject.quote(Utils.showDBDate(ccDateEditText.getText().toString()));
                addData = addData + comma + cc_date;
            }
            if (stageMoveArrayList.get(0).getCcNumber().equals("1")) {
                String cc_no = "\"cc_no\":" + JSONObject.quote(ccNumberEditText.getText().toString());
                addData = addData + comma + cc_no;
            }
            if (stageMoveArrayList.get(0).getCcDateSent().equals("1")) {
                String date_cc_sent_sbu_office = "\"date_cc_sent_sbu_office\":" + JSONObject.quote(Utils.showDBDate(ccSentDateEditText.getText().toString()));
                addData = addData + comma + date_cc_sent_sbu_office;
            }
            if (stageMoveArrayList.get(0).getCropSpacing().equals("1")) {
                String crop_spacing = "\"crop_spacing\":" + JSONObject.quote(cropSpacingEditText.getText().toString());
                addData = addData + comma + crop_spacing;
            }
            if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                String bank_name = "\"bank_name\":" + JSONObject.quote(bankCodeArrayList.get(selectedBankPosition[0]));
                addData = addData + comma + bank_name;
            }
            if (stageMoveArrayList.get(0).getBranchName().equals("1")) {
                String branch_name = "\"branch_name\":" + JSONObject.quote(branchNameEditText.getText().toString());
                addData = addData + comma + branch_name;
            }


            // A leading comma remains when the date flag is off. With only area "2" and amount
            // "500" flagged, ,"area":"2","amount":"500" becomes {"area":"2","amount":"500"}. With
            // no flags set, the result is {}.
            if (addData.startsWith(",")) {
                addData = addData.substring(1);
            }

            totalDatas = start + addData + end;

            // Parsing the assembled text checks it is valid JSON before it is stored. A
            // JSONException skips the save entirely, leaving offlineQueued false and the row in
            // place.
            JSONObject jsonObj = new JSONObject(totalDatas);
            // Stores the move under the same ids and timestamp the online request would send, with
            // the field values as one JSON string.
            Boolean check = salesDB.insertPostPreSteageoffline(cuserapicode, fromstage, tostage, currentsalesid, ctypeid, str_date, jsonObj.toString());

            if (check) {
                offlineQueued = true;
                Utils.ShowToast(context, "Post work order Offline Inserted Success");
            } else {
                Utils.ShowToast(context, "Some Error Occured");
                return;
            }

            // The row is removed as soon as the move is saved, before the local sales list is
            // updated, so a failed update still leaves the row gone from the screen.
            removeItem(currentpostion);

            // Moves the sale from fromstage to tostage in the local sales list so the offline data
            // matches the queued move.
            Boolean k = salesDB.updatesaleslist(tostage, fromstage, currentsalesid, ctypeid);

            if (k) {
                Utils.ShowToast(context, "Post work order Offline Updated Success");
            } else {
                Utils.ShowToast(context, "Some Error Occured");
                return;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Holds the seven text views of one row. Its constructor also replaces the adapter-level
     * sessions and salesDB each time a holder is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView name, phone, crop, location, aadhar, dealer, selectoption;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.farmername);
            location = (TextView) itemView.findViewById(R.id.location);
            crop = (TextView) itemView.findViewById(R.id.crop);
            dealer = (TextView) itemView.findViewById(R.id.dealer);
            phone = (TextView) itemView.findViewById(R.id.mobile);
            aadhar = (TextView) itemView.findViewById(R.id.aadharnumber);
            selectoption = (TextView) itemView.findViewById(R.id.selectoption);
            sessions = new SessionManagement(context);

            salesDB = new SalesDB(context);

        }
    }

    /**
     * Counts only the filtered rows, so positions and the item count always refer to the same
     * list.
     */
    @Override
    public int getItemCount() {

        return contactListFiltered.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // Matching is case-insensitive and by substring. For example, the query "98" keeps
                // every row whose phone, name, crop, dealer, location or aadhar contains "98".
                String charString = charSequence.toString().toLowerCase();

                List<PreworkorderModel> resultList;
                if (charString.isEmpty()) {
                    // An empty query returns the source list object itself rather than a copy.
                    // removeItem's identity check therefore treats this as having no active
                    // filter.
                    resultList = contactList;
                } else {
                    List<PreworkorderModel> filteredList = new ArrayList<>();
                    for (PreworkorderModel row : contactList) {

                        // match on aadhar, name, phone, crop, dealer or location
                        if (row.getAadhar().toLowerCase().contains(charString) || row.getName().toLowerCase().contains(charString)
                                || row.getPhone().toLowerCase().contains(charString) || row.getCrop().toLowerCase().contains(charString)
                                || row.getDealer().toLowerCase().contains(charString) || row.getLocation().toLowerCase().contains(charString)) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swaps the displayed list on the main thread and redraws all rows.
                contactListFiltered = (ArrayList<PreworkorderModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback type for a selected contact row. An instance is passed in through the constructor.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(PreworkorderModel contact);
    }

    /**
     * Bank names shown in the spinner and the matching bank codes sent to the server. Both get the
     * placeholder at index 0, so one index refers to the same bank in each list.
     */
    final ArrayList<String> bankNameArrayList = new ArrayList<>();
    final ArrayList<String> bankCodeArrayList = new ArrayList<>();
    final ArrayList<String> orderStatusArrayList = new ArrayList<>();
    /**
     * Index of the chosen bank, held in a one-element array so the spinner listener can update it.
     * It is not reset when a new dialog opens.
     */
    final int[] selectedBankPosition = new int[1];
    private String orderSatusPosition = "0";
    /**
     * Dialog field references reassigned on each tap, like those declared near the top of the
     * class.
     */
    EditText beneficiaryNumberEditText, applicationNumberEditText, geoTaggerNameEditText, geoTaggerNumberEditText;

    EditText amountText;
    private EditText ccNumberEditText;
    private EditText ccDateEditText;
    private EditText ccSentDateEditText;
    private EditText cropSpacingEditText;
    private Spinner bankNameSpinner;
    private EditText branchNameEditText;
    private LinearLayout bankNameLayout;
    private LinearLayout orderStatusLayout;
    private Spinner orderStatusSpinner;


    /**
     * Writes the picked day into the shared myCalendar and shows it in the date field as
     * dd-MM-yyyy. Locale.US keeps the digits and pattern fixed whatever the device language.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            dateText.setText(sdf.format(myCalendar.getTime()));
        }

    };


    /**
     * Same as the date listener, but fills the CC date field. It shares myCalendar, so the next
     * picker of any kind opens on this date.
     */
    DatePickerDialog.OnDateSetListener ccDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            ccDateEditText.setText(sdf.format(myCalendar.getTime()));
        }

    };


    /**
     * Same again for the CC sent date field, also updating the shared myCalendar.
     */
    DatePickerDialog.OnDateSetListener ccSentDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            ccSentDateEditText.setText(sdf.format(myCalendar.getTime()));
        }

    };

}
