/*
 * Shows a searchable list of sales rows. Tapping a row's option opens a dialog that asks for the
 * fields needed to move that sale to the next stage, then posts the move to the server or stores
 * it in the local database. Which fields appear comes from the first StageMove row that SalesDB
 * returns for currentId. The same flags decide which fields are shown, which are checked on
 * confirm and which are sent. The dialog's views are adapter fields, so the confirm handler, the
 * date listeners and both send methods all read the dialog opened last. A row leaves the list only
 * after a server success or a successful local insert.
 */
package com.gardador.js.netafim.adapterclass.maharastra;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.Utils.SessionManagement;
import com.gardador.js.netafim.Utils.Utils;
import com.gardador.js.netafim.adapterclass.PreworkorderModel;
import com.gardador.js.netafim.maharastra.MFSAStagesActivity;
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
 * Implements Filterable so a search can narrow contactListFiltered. Binding, counting and removal
 * all work on that filtered list, while searching always starts again from the full contactList.
 */
public class MFSAStageMoveAdapter extends RecyclerView.Adapter<MFSAStageMoveAdapter.MyViewHolder> implements Filterable {
    private Context context;
    /**
     * Full list of rows. The filter searches this list, and removeItem also removes from it, so a
     * cleared search does not bring back rows that were already moved.
     */
    private List<PreworkorderModel> contactList;
    /**
     * Rows currently shown. It is the same object as contactList until a non-empty query is
     * published, and an empty query makes it the same object again.
     */
    private List<PreworkorderModel> contactListFiltered;
    private MFSAStageMoveAdapter.ContactsAdapterListener listener;

    /**
     * Stage-move flags, reloaded on each tap. Element 0 is read by the dialog setup, the confirm
     * checks and both send paths, and a field counts as required only when its flag equals "1".
     */
    ArrayList<StageMove> stageMoveArrayList = new ArrayList<>();
    /**
     * Inputs of the currently open dialog. They are reassigned each time a dialog opens, so any
     * later send reads the values typed into the most recent dialog.
     */
    EditText areaText,dateText,amountText,geoTaggerNameEditText,geoTaggerNumberEditText
            ,beneficiaryNumberEditText, applicationNumberEditText,farmerNameEditText,registerNumberEditText,
            farmerOrderNumberEditText,farmerSAPCodeEditText,workOrderNumberEditText,ccDateEditText,ccNumberEditText,ccSentDateEditText,
            cropSpacingEditText,branchNameEditText;
    SalesDB salesDB;
    private ProgressDialog progressDialog;
    /**
     * Move settings from the constructor. nextStage only feeds the dialog's question, currentId
     * selects the StageMove flags, and nextStageMoveId is the target stage passed to both send
     * paths.
     */
    String nextStage = "",currentId = "",nextStageMoveId = "",nextId = "" ;
    // Set by sendworkorderoffline when the move was stored in the local queue.
    private boolean offlineQueued = false;

    /**
     * Shared by all three date pickers. Each picker opens at this calendar's day and each listener
     * writes the chosen day back, so choosing one date also moves the starting day of the other
     * two pickers.
     */
    final Calendar myCalendar = Calendar.getInstance();
    ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();
    private LinearLayout bankNameLayout, orderStatusLayout;
    private Spinner bankNameSpinner, orderStatusSpinner;
    /**
     * Parallel lists for the bank spinner. Index 0 of both holds the placeholder, and each index
     * above 0 holds the name and code of the same bank, so a spinner position picks the matching
     * code directly.
     */
    final ArrayList<String> bankNameArrayList = new ArrayList<>();
    final ArrayList<String> bankCodeArrayList = new ArrayList<>();
    /**
     * One-element array so the anonymous spinner listener can store the chosen position in a final
     * field. Position 0 is the placeholder and counts as nothing chosen.
     */
    final int[] selectedBankPosition = new int[1];


    /**
     * Callback type for a chosen row. The constructor stores the instance it is given.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(PreworkorderModel contact);
    }

    /**
     * Assigned in MyViewHolder's constructor rather than in the adapter's constructor. A view
     * holder must therefore exist before either send method reads user details from it.
     */
    SessionManagement sessions;


    /**
     * contactListFiltered starts as the same list object as contactList. removeItem shrinks
     * contactList as well as the filtered list.
     */
    public MFSAStageMoveAdapter(Context context, List<PreworkorderModel> contactList, MFSAStageMoveAdapter.ContactsAdapterListener listener, String nextStage, String currentId, String nextstagemoveid, String nextId) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
        this.nextStage = nextStage;
        this.currentId = currentId;
        this.nextId = nextId;
        this.nextStageMoveId = nextstagemoveid;
        // A single ProgressDialog is created here and reused by every online send.
        salesDB = new SalesDB(context);
        progressDialog = new ProgressDialog(context);
    }

    @Override
    @NonNull
    public MFSAStageMoveAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each row is inflated from preworkorder_listitems, and MyViewHolder looks up its text
        // views once per holder.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.preworkorder_listitems, viewGroup, false);

        return new MFSAStageMoveAdapter.MyViewHolder(itemView);
    }

    /**
     * Fills the row from the filtered list and wires its option view to build the stage-move
     * dialog. All dialog state is kept in adapter fields rather than in the holder, so only one
     * dialog's state exists at a time.
     */
    @Override
    public void onBindViewHolder(@NonNull final MFSAStageMoveAdapter.MyViewHolder holder, final int position) {
        final PreworkorderModel contact = contactListFiltered.get(position);
        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
        holder.crop.setText(contact.getCrop());
        holder.location.setText(contact.getLocation());
        holder.dealer.setText(contact.getDealer());
        holder.aadhar.setText(contact.getAadhar());

        // Cleared on every bind. The click handler reloads the flags before it reads them.
        stageMoveArrayList.clear();
        holder.selectoption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stageMoveArrayList.clear();

                stageTrackerArrayList.clear();


                Log.e("CurrentStage",""+contactListFiltered.get(position).getCSid());
                Log.e("SalesId",""+contactListFiltered.get(position).getSid());
                Log.e("TypeId",""+contactListFiltered.get(position).getTypeid());

                //Get Stage Move
                stageMoveArrayList = salesDB.getFSAStageMove(currentId,"1");
                // These logs, and every later check, read index 0. getFSAStageMove must therefore
                // return at least one row for currentId.
                Log.e("stageMoveArrayList",""+stageMoveArrayList.get(0).getArea());
                Log.e("stageMoveArrayList",""+stageMoveArrayList.get(0).getDate());
                Log.e("stageMoveArrayList",""+stageMoveArrayList.get(0).getAmount());

                // The row's current stage, sales id and type id are captured once here. They are
                // passed unchanged to whichever send path the confirm button takes.
                String currentStageId = contactListFiltered.get(position).getCSid();

                String currentSalesId = contactListFiltered.get(position).getSid();

                String currentTypeId = contactListFiltered.get(position).getTypeid();

                Log.e("CID",""+currentStageId);
                Log.e("currentSalesId",""+currentSalesId);

                //Get Farmer Area
                stageTrackerArrayList = salesDB.getStageTracker(currentStageId, currentSalesId);
                String farmerArea;
                // Upper limit for the area field. At stage "1" it is the row's own sales area. At
                // later stages it is the area of the first entry from getStageTrackerInitial, or
                // the row's area when that list is empty. For example, a row at stage "1" with
                // sales area "5" gives a limit of 5.
                if (currentStageId.equals("1")) {
                    farmerArea = contactListFiltered.get(position).getSalesArea();
                } else {
                    ArrayList<StageTracker> trackerArrayList = new ArrayList<>();
                    trackerArrayList = salesDB.getStageTrackerInitial(currentStageId, currentSalesId);
                    if( !trackerArrayList.isEmpty() )
                        farmerArea = trackerArrayList.get(0).getSalesArea();
                    else
                        farmerArea = contactListFiltered.get(position).getSalesArea();
                }

                Log.e("FA",farmerArea);

                //Sales created date, used as the earliest selectable date
                String d1 = contactListFiltered.get(position).getSalesCreatedDate();

                // Day, month and year of the sales creation time, used below as the earliest day
                // the pickers allow. All three stay 0 when d1 does not parse.
                int finalDate = 0,finalMonth = 0,finalYear = 0;

                // The stored time is parsed with the full pattern. Each part is then formatted on
                // its own and parsed back to an int.
                SimpleDateFormat spf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date newDate= null;
                try {
                    newDate = spf.parse(d1);

                    spf= new SimpleDateFormat("dd");
                    String convertedDate = spf.format(newDate);

                    spf=new SimpleDateFormat("MM");
                    String convertedMonth = spf.format(newDate);

                    spf=new SimpleDateFormat("yyyy");
                    String convertedYear = spf.format(newDate);

                    finalDate = Integer.parseInt(convertedDate);
                    // Calendar months count from 0, so a stored month of "03" becomes 2.
                    finalMonth = Integer.parseInt(convertedMonth)-1;
                    finalYear = Integer.parseInt(convertedYear);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //Dialog
                final Dialog dialog = new Dialog(context);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.CENTER;
                // Clears the dim flag so the list behind the dialog is not darkened.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);
                dialog.setContentView(R.layout.maharastra_stage_move);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
                final TextView okay_text = (TextView)dialog.findViewById(R.id.okay_text);
                final TextView cancel_text = (TextView)dialog.findViewById(R.id.cancel_text);
                areaText = (EditText)dialog.findViewById(R.id.area);
                dateText = (EditText)dialog.findViewById(R.id.date);
                amountText = (EditText)dialog.findViewById(R.id.amount);
                beneficiaryNumberEditText = (EditText)dialog.findViewById(R.id.benififciary_number);
                applicationNumberEditText = (EditText)dialog.findViewById(R.id.application_number);
                geoTaggerNameEditText = (EditText)dialog.findViewById(R.id.geotagger_name);
                geoTaggerNumberEditText = (EditText)dialog.findViewById(R.id.geotagger_number);
                farmerNameEditText = (EditText)dialog.findViewById(R.id.farmer_name);
                final TextView messageText = (TextView)dialog.findViewById(R.id.message_text);

                registerNumberEditText = (EditText)dialog.findViewById(R.id.register_number);
                farmerOrderNumberEditText = (EditText)dialog.findViewById(R.id.farmer_order_number);
                farmerSAPCodeEditText = (EditText)dialog.findViewById(R.id.farmer_sap_code);
                workOrderNumberEditText = (EditText)dialog.findViewById(R.id.work_order_number);
                ccDateEditText = (EditText)dialog.findViewById(R.id.cc_date);
                ccNumberEditText = (EditText)dialog.findViewById(R.id.cc_number);
                ccSentDateEditText = (EditText)dialog.findViewById(R.id.cc_sent_date);
                cropSpacingEditText = (EditText)dialog.findViewById(R.id.crop_spacing);
                bankNameSpinner = (Spinner) dialog.findViewById(R.id.bank_name);
                branchNameEditText = (EditText) dialog.findViewById(R.id.branch_name);
                bankNameLayout = (LinearLayout) dialog.findViewById(R.id.bank_name_layout);
                orderStatusSpinner = (Spinner) dialog.findViewById(R.id.order_status_spinner);
                orderStatusLayout = (LinearLayout) dialog.findViewById(R.id.order_status_layout);
                // The order status field is hidden in this dialog, and no flag below shows it
                // again.
                orderStatusSpinner.setVisibility(View.GONE);
                orderStatusLayout.setVisibility(View.GONE);


                // A missing or empty stage name falls back to a generic question.
                if (nextStage == null || nextStage.equals("")) {
                    messageText.setText("Do You Want To Move To Next Stage ?");
                } else {
                    messageText.setText("Do You Want To Move To " + nextStage + " ?");
                }

                // Every optional field starts hidden. The flag checks below show only the fields
                // whose flag is "1".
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
                // The bank lists are adapter fields. Without this clear they would keep the
                // placeholder and banks from the previous dialog, and the name and code indexes
                // would drift from the spinner's positions.
                bankNameArrayList.clear();
                bankCodeArrayList.clear();
                orderStatusSpinner = (Spinner) dialog.findViewById(R.id.order_status_spinner);
                orderStatusLayout = (LinearLayout) dialog.findViewById(R.id.order_status_layout);
                orderStatusSpinner.setVisibility(View.GONE);
                orderStatusLayout.setVisibility(View.GONE);

                // Today's date in dd-MM-yyyy, the same pattern the date listeners write. It is
                // prefilled into the date, CC date and CC sent date fields when those are shown,
                // so they pass their empty checks unless cleared.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c);

                //Date
                if (stageMoveArrayList.get(0).getDate().equals("1")){
                    dateText.setVisibility(View.VISIBLE);
                    dateText.setText(formattedDate);
                }

                //Area
                if (stageMoveArrayList.get(0).getArea().equals("1")){
                    // Prefilled with the area limit, so confirming without editing passes the
                    // upper-bound check.
                    areaText.setVisibility(View.VISIBLE);
                    areaText.setText(farmerArea);
                }

                //Amount
                if (stageMoveArrayList.get(0).getAmount().equals("1")){
                    amountText.setVisibility(View.VISIBLE);
                }

                //Beneficiary Number
                if (stageMoveArrayList.get(0).getBenificiaryNumber().equals("1")){
                    beneficiaryNumberEditText.setVisibility(View.VISIBLE);
                }

                //Application Number
                if (stageMoveArrayList.get(0).getApplicationNumber().equals("1")){
                    applicationNumberEditText.setVisibility(View.VISIBLE);
                }

                //GeoTagger Name
                if (stageMoveArrayList.get(0).getGeoTaggerName().equals("1")){
                    geoTaggerNameEditText.setVisibility(View.VISIBLE);
                }

                //GeoTagger Number
                if (stageMoveArrayList.get(0).getGeoTaggerNumber().equals("1")){
                    geoTaggerNumberEditText.setVisibility(View.VISIBLE);
                }

                //Farmer Name
                if (stageMoveArrayList.get(0).getFarmerRep().equals("1")){
                    farmerNameEditText.setVisibility(View.VISIBLE);
                }

                //Register   Number
                if (stageMoveArrayList.get(0).getRegisterNumber().equals("1")){
                    registerNumberEditText.setVisibility(View.VISIBLE);
                }

                //Farmer Order Number
                if (stageMoveArrayList.get(0).getFarmerOrderNumber().equals("1")){
                    farmerOrderNumberEditText.setVisibility(View.VISIBLE);
                }

                //Farmer SAP Number
                if (stageMoveArrayList.get(0).getFarmerSAPNumber().equals("1")){
                    farmerSAPCodeEditText.setVisibility(View.VISIBLE);
                }

                //Work Order Number
                if (stageMoveArrayList.get(0).getWorkOrderNumber().equals("1")){
                    workOrderNumberEditText.setVisibility(View.VISIBLE);
                }

                //CC Date
                if (stageMoveArrayList.get(0).getCcDate().equals("1")){
                    ccDateEditText.setVisibility(View.VISIBLE);
                    ccDateEditText.setText(formattedDate);
                }

                //CC Number
                if (stageMoveArrayList.get(0).getCcNumber().equals("1")){
                    ccNumberEditText.setVisibility(View.VISIBLE);
                }

                //CC Sent  Date
                if (stageMoveArrayList.get(0).getCcDateSent().equals("1")){
                    ccSentDateEditText.setVisibility(View.VISIBLE);
                    ccSentDateEditText.setText(formattedDate);
                }

                //Crop Spacing
                if (stageMoveArrayList.get(0).getCropSpacing().equals("1")){
                    cropSpacingEditText.setVisibility(View.VISIBLE);
                }

                //Bank Name
                if (stageMoveArrayList.get(0).getBankName().equals("1")){
                    // The placeholder goes first, at index 0 of both lists. Each bank from SalesDB
                    // follows in the same order, which keeps the name and code lists aligned with
                    // the spinner.
                    bankNameSpinner.setVisibility(View.VISIBLE);
                    bankNameLayout.setVisibility(View.VISIBLE);
                    bankNameArrayList.add("Select Bank Name");
                    bankCodeArrayList.add("Select Bank Name");
                    ArrayList<BankModel> arrayList = new ArrayList<>();
                    arrayList = salesDB.getBankNameList();
                    for (int i = 0; i < arrayList.size() ; i++) {
                        bankNameArrayList.add("" + arrayList.get(i).getName());
                        bankCodeArrayList.add("" + arrayList.get(i).getCode());
                    }
                    ArrayAdapter<String> bankNameAdapter = new ArrayAdapter<>(context, R.layout.spinner_item_layout, bankNameArrayList);
                    bankNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    bankNameSpinner.setAdapter(bankNameAdapter);
                }

                //Branch Name
                if (stageMoveArrayList.get(0).getBranchName().equals("1")){
                    branchNameEditText.setVisibility(View.VISIBLE);
                }

                // Set even when the bank field is hidden. It only records the position, which the
                // confirm check and both send paths read.
                bankNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        selectedBankPosition[0] = i;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

                int finalDate1 = finalDate;
                int finalMonth1 = finalMonth;
                int finalYear1 = finalYear;

                // Earliest selectable day for all three pickers, built from the sales creation
                // values. The time of day is left at the current time.
                final Calendar cal = Calendar.getInstance();
                cal.set(Calendar.MONTH, finalMonth1);
                cal.set(Calendar.DATE, finalDate1);
                cal.set(Calendar.YEAR,finalYear1);

                // The picker opens at myCalendar's day and allows choices from cal's day up to
                // now. The limits are set on the dialog's DatePicker after show.
                dateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Chosen days reach dateText through the date listener.
                        DatePickerDialog datePickerDialog = new DatePickerDialog(context, date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    }
                });

                // Same limits as the main date field, but the result goes to ccDateEditText
                // through ccDate.
                ccDateEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DatePickerDialog datePickerDialog = new DatePickerDialog(context, ccDate, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    }
                });

                // Same limits again, with the result going to ccSentDateEditText through
                // ccSentDate.
                ccSentDateEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DatePickerDialog datePickerDialog = new DatePickerDialog(context, ccSentDate, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    }
                });

                // Effectively-final copy so the confirm handler can read the area limit.
                String finalFarmerArea = farmerArea;
                // Checks each flagged field in order and stops at the first failure with a toast,
                // leaving the dialog open. Only when every check passes does it send and close the
                // dialog.
                okay_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //Date
                        if (stageMoveArrayList.get(0).getDate().equals("1") && dateText.getText().toString().equals("")){
                            Toast.makeText(context, "Select the date", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The area must be above 0 and no larger than the limit. With a limit of
                        // 5, an entry of 0 is rejected as invalid, 6 is rejected as too large, and
                        // 5 or 2.5 pass.
                        if (stageMoveArrayList.get(0).getArea().equals("1"))
                        {
                            if( areaText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter Area", Toast.LENGTH_LONG).show();
                                return;
                            } else {

                                String s = areaText.getText().toString();

                                if( Float.parseFloat(s) <= 0 ){
                                    Toast.makeText(context, "Enter Valid Area", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                if( Float.parseFloat(s) > Float.parseFloat(finalFarmerArea) ){
                                    Toast.makeText(context, "Area Must be Lesser than or Equal to Previous Entered Value", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }

                        //Amount
                        if (stageMoveArrayList.get(0).getAmount().equals("1")){

                            if( amountText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter Valid Amount", Toast.LENGTH_LONG).show();
                                return;
                            } else {

                                String s = amountText.getText().toString();

                                // The amount is parsed as an int and printed back. Inputs "0" and
                                // "000" both become "0" and are rejected, while "250" passes.
                                if( (""+Integer.parseInt(s)).equals("0") ){
                                    Toast.makeText(context, "Enter Valid Amount", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }

                        //Beneficiary Number
                        if (stageMoveArrayList.get(0).getBenificiaryNumber().equals("1")){
                            if( beneficiaryNumberEditText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter Beneficiary Number", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        //Application Number
                        if (stageMoveArrayList.get(0).getApplicationNumber().equals("1")){
                            if( applicationNumberEditText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter Application Number", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        //GeoTagger Name
                        if (stageMoveArrayList.get(0).getGeoTaggerName().equals("1")){
                            if( geoTaggerNameEditText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter GeoTagger Name", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        //GeoTagger Number
                        if (stageMoveArrayList.get(0).getGeoTaggerNumber().equals("1")){
                            if( geoTaggerNumberEditText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter GeoTagger Number", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        //Farmer Name
                        if (stageMoveArrayList.get(0).getFarmerRep().equals("1")){
                            if( farmerNameEditText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter Farmer Name", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        //Register   Number
                        if (stageMoveArrayList.get(0).getRegisterNumber().equals("1")){
                            if( registerNumberEditText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter Register Number", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        //Farmer Order Number
                        if (stageMoveArrayList.get(0).getFarmerOrderNumber().equals("1")){
                            if( farmerOrderNumberEditText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter Order Number ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        //Farmer SAP Number
                        if (stageMoveArrayList.get(0).getFarmerSAPNumber().equals("1")){
                            if( farmerSAPCodeEditText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter SAP code ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        //Work Order Number
                        if (stageMoveArrayList.get(0).getWorkOrderNumber().equals("1")){
                            if( workOrderNumberEditText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter Order Number ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        //CC Date
                        if (stageMoveArrayList.get(0).getCcDate().equals("1") && ccDateEditText.getText().toString().equals("")){
                            Toast.makeText(context, "Select the CC date", Toast.LENGTH_LONG).show();
                            return;
                        }

                        //CC Number
                        if (stageMoveArrayList.get(0).getCcNumber().equals("1")){
                            if( ccNumberEditText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter CC Number ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        //CC Sent  Date
                        if (stageMoveArrayList.get(0).getCcDateSent().equals("1")){
                            if( ccSentDateEditText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter CC  Sent Date", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        //Crop Spacing
                        if (stageMoveArrayList.get(0).getCropSpacing().equals("1")){
                            if( cropSpacingEditText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter Crop Spacing", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        //Bank Name
                        if (stageMoveArrayList.get(0).getBankName().equals("1")){
                            // Position 0 is the placeholder, so a real bank must be picked from
                            // the entries after it.
                            if (selectedBankPosition[0] == 0){
                                Toast.makeText(context, "Select Bank Name", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        //Branch Name
                        if (stageMoveArrayList.get(0).getBranchName().equals("1")){
                            if( branchNameEditText.getText().toString().equals("") ){
                                Toast.makeText(context, "Enter Branch Name", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // With a connection, the move is posted and the row leaves the list only
                        // when the server reports success. Without one, the move is queued locally
                        // and the row is removed at once.
                        if (Utils.isInternetAvailable(context)){
                            sendworkorder(position,currentStageId,nextStageMoveId,currentSalesId,currentTypeId);
                        }
                        else
                        {
                            sendworkorderoffline(position, currentStageId, nextStageMoveId, currentSalesId, currentTypeId);

                            //Insert into Farmer Stage Tracking
                            if (offlineQueued && stageMoveArrayList.get(0).getArea().equals("1")) {
                                String nextstageid;
                                ArrayList<StageTracker> trackerArrayList = new ArrayList<>();
                                // A target stage of "0" is stored as "100", the same mapping both
                                // send methods use.
                                if (nextStageMoveId.equals("0")) {
                                    nextstageid = "100";
                                } else {
                                    nextstageid = nextStageMoveId;
                                }
                                StageTracker stageTrackerModel = new StageTracker();
                                stageTrackerModel.setSalesId(currentSalesId);
                                stageTrackerModel.setSalesStage(nextstageid);
                                stageTrackerModel.setSalesArea(areaText.getText().toString());

                                trackerArrayList.add(stageTrackerModel);
                                salesDB.insertStageTrackings(trackerArrayList);

                            }
                        }
                        // The dialog closes after either path, including when the offline insert
                        // failed.
                        dialog.dismiss();
                    }
                });

                Dialog finalDialog = dialog;
                cancel_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only closes the dialog. Nothing is sent or removed, and the typed
                        // values stay in the adapter fields until the next dialog replaces them.
                        finalDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Writes the chosen day into the shared myCalendar and shows it in dateText as dd-MM-yyyy. The
     * US locale keeps the digits in a fixed form.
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
     * Same as date, but the result is shown in ccDateEditText. It also moves myCalendar, so the
     * other pickers open at this day.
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
     * Same as date, but the result is shown in ccSentDateEditText, and it also updates the shared
     * myCalendar.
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

    /**
     * Formats myCalendar into dateText using the same pattern as the date listener.
     */
    private void updateLabel() {

        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        dateText.setText(sdf.format(myCalendar.getTime()));

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so a search shrinks the number of rows.
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new filter, and every filter matches against the full contactList.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query is lowercased. An empty query returns the full list object itself, not
                // a copy, so the filtered and full lists become one object again.
                String charString = charSequence.toString().toLowerCase();
                List<PreworkorderModel> resultList;
                if (charString.isEmpty()) {
                    resultList = contactList;
                } else {
                    List<PreworkorderModel> filteredList = new ArrayList<>();
                    for (PreworkorderModel row : contactList) {

                        // match on aadhar, name, phone, crop, dealer or location
                        if (row.getAadhar().toLowerCase().contains(charString) || row.getName().toLowerCase().contains(charString) || row.getPhone().toLowerCase().contains(charString) || row.getCrop().toLowerCase().contains(charString) || row.getDealer().toLowerCase().contains(charString) || row.getLocation().toLowerCase().contains(charString)) {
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
                // Swaps in the new list and redraws every row, which also rebinds each row's click
                // handler with its new position.
                contactListFiltered = (ArrayList<PreworkorderModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the row's text views. Its constructor also sets the adapter's sessions and salesDB
     * fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, phone, crop, location, dealer,aadhar,selectoption;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.farmername);
            location = (TextView) view.findViewById(R.id.location);
            crop = view.findViewById(R.id.crop);
            dealer = view.findViewById(R.id.dealer);
            phone = (TextView) view.findViewById(R.id.mobile);
            aadhar = (TextView) view.findViewById(R.id.aadharnumber);
            selectoption = (TextView) view.findViewById(R.id.selectoption);
            // sessions is an adapter field, and both send methods read user details through it.
            sessions = new SessionManagement(context);

            salesDB = new SalesDB(context);

        }
    }


    /**
     * Posts the stage move to api/sales_stage_update with Volley and shows a blocking progress
     * dialog until a response or an error arrives. A target stage of "0" is sent as "100".
     */
    private void sendworkorder(final int position,String fromstageid,String tostageid,String salesid,String typeid) {
        String nextstageid;

        if (tostageid.equals("0")) {
            nextstageid = "100";
        } else {
            nextstageid = tostageid;
        }
        HashMap<String, String> user = sessions.getUserDetails();

        // api_code comes from the user details stored in the session.
        final String cuserapicode = user.get("apicode");
        final String tostage = nextstageid;
        final String fromstage = fromstageid;
        final int currentpostion = position;
        final String currentsalesid = salesid;
        final String currenttypeid = typeid;

        progressDialog.setMessage("Loading..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // entry_date is the device time when sendworkorder runs, formatted as yyyy-MM-dd HH:mm:ss.
        String str_date = sdf.format(new Date());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_stage_update",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response is JSON with an int success field. A value of 1 shows the
                        // message and removes the row, 0 shows the message and keeps the row, and
                        // any other value asks the user to try again.
                        if (response != null) {
                            Log.e("Response stageupdate", response);
                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                int success = jsonObjectres.getInt("success");
                                if (success == 1) {
                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(context, "" + msg);
                                    removeItem(currentpostion);
                                } else if (success == 0) {
                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(context, "" + msg);
                                } else {
                                    Utils.ShowToast(context, "Try Again");
                                }
                            } catch (final JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();
                            } finally {
                                // Closed in finally so the progress dialog is also released when
                                // parsing fails.
                                progressDialog.dismiss();
                            }
                        } else {
                            Utils.ShowToast(context, "Try Again No Response");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors close the progress dialog and keep the row, so the user
                // can confirm again.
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
                // device_type is a fixed value sent with every move.
                params.put("device_type", "2");

                //Date
                if (stageMoveArrayList.get(0).getDate().equals("1")){
                    // Date fields hold dd-MM-yyyy text and are passed through Utils.showDBDate
                    // before they are sent. The CC date and CC sent date below are handled the
                    // same way.
                    params.put("date", "" + Utils.showDBDate(dateText.getText().toString()));
                }

                //Area
                if (stageMoveArrayList.get(0).getArea().equals("1")){
                    params.put("area", "" + areaText.getText().toString());
                }

                //Amount
                if (stageMoveArrayList.get(0).getAmount().equals("1")){
                    params.put("amount", "" + amountText.getText().toString());
                }

                //Beneficiary Number
                if (stageMoveArrayList.get(0).getBenificiaryNumber().equals("1")){
                    params.put("benificiary_no", "" + beneficiaryNumberEditText.getText().toString());
                }

                //Application Number
                if (stageMoveArrayList.get(0).getApplicationNumber().equals("1")){
                    params.put("application_no", "" + applicationNumberEditText.getText().toString());
                }

                //GeoTagger Name
                if (stageMoveArrayList.get(0).getGeoTaggerName().equals("1")){
                    params.put("geotagger_name", "" + geoTaggerNameEditText.getText().toString());
                }

                //GeoTagger Number
                if (stageMoveArrayList.get(0).getGeoTaggerNumber().equals("1")){
                    params.put("geotagger_mobile_no", "" + geoTaggerNumberEditText.getText().toString());
                }

                //Farmer Name
                if (stageMoveArrayList.get(0).getFarmerRep().equals("1")){
                    params.put("farmer_representative_geotagging", "" + farmerNameEditText.getText().toString());
                }

                //Register Number
                if (stageMoveArrayList.get(0).getRegisterNumber().equals("1")){
                    params.put("reg_no_mpfsts", "" + registerNumberEditText.getText().toString());
                }

                //farmerOrderNumberEditText
                if (stageMoveArrayList.get(0).getFarmerOrderNumber().equals("1")){
                    params.put("farmer_order_no", "" + farmerOrderNumberEditText.getText().toString());
                }

                //farmerSAPCodeEditText
                if (stageMoveArrayList.get(0).getFarmerSAPNumber().equals("1")){
                    params.put("farmer_sap_no", "" + farmerSAPCodeEditText.getText().toString());
                }

                //workOrderNumberEditText
                if (stageMoveArrayList.get(0).getWorkOrderNumber().equals("1")){
                    params.put("work_order_no", "" + workOrderNumberEditText.getText().toString());
                }

                //ccDateEditText
                if (stageMoveArrayList.get(0).getCcDate().equals("1")){
                    params.put("cc_date", "" + Utils.showDBDate(ccDateEditText.getText().toString()));
                }

                //ccNumberEditText
                if (stageMoveArrayList.get(0).getCcNumber().equals("1")){
                    params.put("cc_no", "" + ccNumberEditText.getText().toString());
                }

                //ccSentDateEditText
                if (stageMoveArrayList.get(0).getCcDateSent().equals("1")){
                    params.put("date_cc_sent_sbu_office", "" + Utils.showDBDate(ccSentDateEditText.getText().toString()));
                }

                //cropSpacingEditText
                if (stageMoveArrayList.get(0).getCropSpacing().equals("1")){
                    params.put("crop_spacing", "" + cropSpacingEditText.getText().toString());
                }

                //Bank
                if (stageMoveArrayList.get(0).getBankName().equals("1")){
                    // Sends the bank code, not the name, looked up by spinner position in the
                    // parallel code list. Picking the second real bank gives position 2, which is
                    // the code of the second bank SalesDB returned.
                    params.put("bank_name", "" + bankCodeArrayList.get(selectedBankPosition[0]));
                }

                //Branch Name
                if (stageMoveArrayList.get(0).getBranchName().equals("1")){
                    params.put("branch_name", "" + branchNameEditText.getText().toString());
                }

                // log without the user's api code
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("api_code");
                Log.e("params",""+loggedParams.toString());
                return params;
            }
        };
        // Added to the shared request queue held by MySingleton.
        MySingleton.getmInstance(context).addToRequest(stringRequest);
    }


    /**
     * Removes the row at a position in the current filtered list, and from the full list. Once the
     * shown list is empty, the user is sent back to MFSAStagesActivity.
     */
    public void removeItem(int position) {
        // remove(int) returns the removed row. When the two lists are separate objects, that row
        // is also removed from the full list by equals. When they are the same object, the first
        // removal already covers both.
        PreworkorderModel removed = contactListFiltered.remove(position);
        if (contactListFiltered != contactList) {
            contactList.remove(removed);
        }
        notifyItemRemoved(position);
        // Rebinding all rows gives each row's click handler its new position, since
        // onBindViewHolder captures the position it was bound with.
        notifyDataSetChanged();
        if (contactListFiltered.size() == 0) {
            // Once no rows are left to show, the screen goes back to the stages list.
            closeActivity();
        }
    }

    private void closeActivity() {
        Intent intent = new Intent(context, MFSAStagesActivity.class);
        // CLEAR_TOP returns to an existing MFSAStagesActivity in the task and finishes the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Packs the flagged field values into a JSON object and stores it, with the move details,
     * through insertfsalistoffline. On success it removes the row and updates the local sales
     * list. offlineQueued is cleared first, so any failure leaves it false for the confirm
     * handler.
     */
    private void sendworkorderoffline(final int position,String fromstageid,String tostageid,String salesid,String type) {
        String nextstageid, addData= "";
        JSONObject jsonObj;
        offlineQueued = false;

        if (tostageid.equals("0")) {
            // A target stage of "0" becomes "100", as in the online path.
            nextstageid = "100";
        } else {
            nextstageid = tostageid;
        }
        HashMap<String, String> user = sessions.getUserDetails();

        final String cuserapicode = user.get("apicode");
        final String tostage = nextstageid;
        final String fromstage = fromstageid;
        final int currentpostion = position;
        final String currentsalesid = salesid;
        String ctypeid = type;

        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String str_date = sdf.format(new Date());

        try {

            //FSA Data
            String start = "{";
            // The object text is built by hand. Each value goes through JSONObject.quote, which
            // adds the quotes and escapes, and every fragment after the date slot is prefixed with
            // a comma.
            String end = "}";
            String comma = ",";

            //Date
            if (stageMoveArrayList.get(0).getDate().equals("1")){
                // The date, when flagged, is the only fragment added without a leading comma.
                String date = "\"date\":" + JSONObject.quote("" + Utils.showDBDate(dateText.getText().toString()));
                addData = date;
            }

            //Area
            if (stageMoveArrayList.get(0).getArea().equals("1")){
                String area = "\"area\":" + JSONObject.quote(areaText.getText().toString());
                addData = addData + comma + area;
            }

            //Amount
            if (stageMoveArrayList.get(0).getAmount().equals("1")){
                String amount = "\"amount\":" + JSONObject.quote(amountText.getText().toString());
                addData = addData + comma + amount;
            }


            //Beneficiary Number
            if (stageMoveArrayList.get(0).getBenificiaryNumber().equals("1")){
                String benificiary_no = "\"benificiary_no\":" + JSONObject.quote(beneficiaryNumberEditText.getText().toString());
                addData = addData + comma + benificiary_no;
            }

            //Application Number
            if (stageMoveArrayList.get(0).getApplicationNumber().equals("1")){
                String application_no = "\"application_no\":" + JSONObject.quote(applicationNumberEditText.getText().toString());
                addData = addData + comma + application_no;
            }

            //GeoTagger Name
            if (stageMoveArrayList.get(0).getGeoTaggerName().equals("1")){
                String geotagger_name = "\"geotagger_name\":" + JSONObject.quote(geoTaggerNameEditText.getText().toString());
                addData = addData + comma + geotagger_name;
            }

            //GeoTagger Number
            if (stageMoveArrayList.get(0).getGeoTaggerNumber().equals("1")){
                String geotagger_mobile_no = "\"geotagger_mobile_no\":" + JSONObject.quote(geoTaggerNumberEditText.getText().toString());
                addData = addData + comma + geotagger_mobile_no;
            }


            //Farmer Name
            if (stageMoveArrayList.get(0).getFarmerRep().equals("1")){
                String farmer_representative_geotagging = "\"farmer_representative_geotagging\":" + JSONObject.quote(farmerNameEditText.getText().toString());
                addData = addData + comma + farmer_representative_geotagging;
            }

            //Register   Number
            if (stageMoveArrayList.get(0).getRegisterNumber().equals("1")){
                String reg_no_mpfsts = "\"reg_no_mpfsts\":" + JSONObject.quote(registerNumberEditText.getText().toString());
                addData = addData + comma + reg_no_mpfsts;
            }

            //Farmer Order Number
            if (stageMoveArrayList.get(0).getFarmerOrderNumber().equals("1")){
                String farmer_order_no = "\"farmer_order_no\":" + JSONObject.quote(farmerOrderNumberEditText.getText().toString());
                addData = addData + comma + farmer_order_no;
            }

            //Farmer SAP Number
            if (stageMoveArrayList.get(0).getFarmerSAPNumber().equals("1")){
                String farmer_sap_no = "\"farmer_sap_no\":" + JSONObject.quote(farmerSAPCodeEditText.getText().toString());
                addData = addData + comma + farmer_sap_no;
            }

            //Work Order Number
            if (stageMoveArrayList.get(0).getWorkOrderNumber().equals("1")){
                String work_order_no = "\"work_order_no\":" + JSONObject.quote(workOrderNumberEditText.getText().toString());
                addData = addData + comma + work_order_no;
            }

            //CC Date
            if (stageMoveArrayList.get(0).getCcDate().equals("1")){
                String cc_date = "\"cc_date\":" + JSONObject.quote("" + Utils.showDBDate(ccDateEditText.getText().toString()));
                addData = addData + comma + cc_date;
            }

            //CC Number
            if (stageMoveArrayList.get(0).getCcNumber().equals("1")){
                String cc_no = "\"cc_no\":" + JSONObject.quote(ccNumberEditText.getText().toString());
                addData = addData + comma + cc_no;
            }

            //CC Sent  Date
            if (stageMoveArrayList.get(0).getCcDateSent().equals("1")){
                String date_cc_sent_sbu_office = "\"date_cc_sent_sbu_office\":" + JSONObject.quote("" + Utils.showDBDate(ccSentDateEditText.getText().toString()));
                addData = addData + comma + date_cc_sent_sbu_office;
            }

            //Crop Spacing
            if (stageMoveArrayList.get(0).getCropSpacing().equals("1")){
                String crop_spacing = "\"crop_spacing\":" + JSONObject.quote(cropSpacingEditText.getText().toString());
                addData = addData + comma + crop_spacing;
            }

            //Bank Name
            if (stageMoveArrayList.get(0).getBankName().equals("1")){
                // Stores the bank code from the parallel list, using the same position lookup as
                // the online path.
                String bank_name = "\"bank_name\":" + JSONObject.quote("" + bankCodeArrayList.get(selectedBankPosition[0]));
                addData = addData + comma + bank_name;
            }

            //Branch Name
            if (stageMoveArrayList.get(0).getBranchName().equals("1")){
                String branch_name = "\"branch_name\":" + JSONObject.quote(branchNameEditText.getText().toString());
                addData = addData + comma + branch_name;
            }

            // Drops the leading comma that remains when the date flag is off. For example, with
            // only area "2.5" and amount "100" flagged, addData is ,"area":"2.5","amount":"100"
            // and becomes {"area":"2.5","amount":"100"}. With no flags the result is {}.
            if (addData.startsWith(",")) {
                addData = addData.substring(1);
            }
            String totalDatas = start + addData + end;

            // Parsing the text confirms that it is valid JSON, and toString then stores a
            // re-serialized copy.
            jsonObj = new JSONObject(totalDatas);

            // The stored record carries the same values the online path sends as separate params,
            // with the flagged fields packed into one JSON string.
            Boolean s = salesDB.insertfsalistoffline(cuserapicode, fromstage, tostage, currentsalesid, ctypeid, str_date, jsonObj.toString());
            if (s) {
                Utils.ShowToast(context, "FSA Offline Inserted Success");
                offlineQueued = true;
            } else {
                Utils.ShowToast(context, "Some Error Occured");
                // On failure the row is not removed and offlineQueued stays false.
                return;
            }

            // The row is removed before updatesaleslist runs, so it leaves the list even if that
            // update reports an error.
            removeItem(currentpostion);
            Boolean k = salesDB.updatesaleslist(tostage, fromstage, currentsalesid, ctypeid);
            if (k) {
                Utils.ShowToast(context, "FSA Offline Updated Success");
            } else {
                Utils.ShowToast(context, "Some Error Occured");
            }

        } catch (JSONException e) {
            // A JSONException can only come from building the object, before the insert. The move
            // is then not stored, the row stays, and offlineQueued remains false.
            e.printStackTrace();

        }
    }

}
