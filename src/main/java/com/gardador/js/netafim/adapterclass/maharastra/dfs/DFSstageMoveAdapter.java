/*
 * Lists sales records in a RecyclerView and, from each row's select option, opens a dialog that
 * moves that record to a next stage. Which dialog fields are shown, checked and sent comes from
 * the first row of a stage-move configuration read from SalesDB for currentId with "2": each flag
 * equal to "1" reveals one field, makes it required on OK, and adds it to the outgoing data. With
 * a connection, sendworkorder posts the move to the sales_stage_update endpoint and removes the
 * row on success; without one, sendworkorderoffline stores a JSON copy in SalesDB, removes the row
 * and updates the local sales list, after which the OK handler may add a stage-tracker entry. The
 * dialog's widgets, the shared calendar, the bank lists and the order status position are adapter
 * fields, so the send methods read the values of the most recently opened dialog. A search filter
 * replaces contactListFiltered, and every row position refers to that list.
 */
package com.gardador.js.netafim.adapterclass.maharastra.dfs;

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
import com.gardador.js.netafim.maharastra.dfs.MDFSPipelineActivity;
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
 * Holds two lists: contactList, the full set, and contactListFiltered, the one rows are bound to.
 * Both start as the same list object and become different objects once a non-empty query is
 * published by the filter.
 */
public class DFSstageMoveAdapter extends RecyclerView.Adapter<DFSstageMoveAdapter.MyViewHolder> implements Filterable {

    /**
     * Not set in the adapter constructor; each MyViewHolder constructor assigns it, so it has a
     * value once onCreateViewHolder has run. Both send methods read the API code from it, and
     * sendworkorder also reads the base URL.
     */
    SessionManagement sessions;
    SalesDB salesDB;
    private Context context;
    private List<PreworkorderModel> contactList;
    private List<PreworkorderModel> contactListFiltered;
    private ContactsAdapterListener listener;
    private ProgressDialog progressDialog;

    /**
     * Stage name placed in the dialog's confirmation question; when null or empty a generic
     * question is shown instead.
     */
    String nextStage = "";
    /**
     * Stage id handed with "2" to getDFSStageMove to load the configuration whose flags decide the
     * dialog's fields.
     */
    String currentId = "";
    /**
     * Target stage id passed to both send methods; each of them maps "0" to "100" before use.
     */
    String nextStageMoveId = "";
    String nextId = "";


    /**
     * Dialog widgets are kept as fields because they are looked up when a dialog opens and read
     * later by the OK handler and by both send methods. Opening another dialog replaces them, so
     * they always point at the latest dialog's views.
     */
    EditText farmerNameEditText;
    private EditText registerNumberEditText,
            farmerOrderNumberEditText,farmerSAPCodeEditText,
            workOrderNumberEditText,ccDateEditText,
            ccNumberEditText,ccSentDateEditText,cropSpacingEditText,
            branchNameEditText;


    /**
     * Shared by the three date listeners below. Each pick writes year, month and day into it, so
     * whichever picker opens next starts on the last picked date, not on that field's own text.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Replaced on every select click; only index 0 is read, by the dialog setup, the OK handler
     * and both send methods.
     */
    ArrayList<StageMove> stageMoveArrayList = new ArrayList<>();

    EditText areaText, dateText, amountText,
            beneficiaryNumberEditText,
            applicationNumberEditText,
            geoTaggerNameEditText,
            geoTaggerNumberEditText;
    ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();


    /**
     * String form of the order status spinner index. Positions follow orderStatusArrayList: "0" is
     * the placeholder, "1" is Order Received, "2" is Order Lost. It changes only when the
     * spinner's listener fires, and the OK handler refuses "0" when the order status flag is on.
     */
    private String orderSatusPosition = "0";

    /**
     * Set by sendworkorderoffline: true only when the last offline move was stored locally.
     */
    private boolean offlineMoveSaved = false;


    /**
     * Bank names and bank codes are parallel lists. Index 0 of both is the placeholder and index i
     * + 1 holds the name and code of the i-th BankModel, so a spinner position picks the code
     * directly: position 2 gives bankCodeArrayList.get(2), the second bank's code.
     */
    final ArrayList<String> bankNameArrayList = new ArrayList<>();
    final ArrayList<String> bankCodeArrayList = new ArrayList<>();
    final ArrayList<String> orderStatusArrayList = new ArrayList<>();
    private Spinner bankNameSpinner, orderStatusSpinner;
    /**
     * One-element array so the anonymous spinner listener can write the selection; 0 means the
     * placeholder, which the OK handler rejects.
     */
    final int[] selectedBankPosition = new int[1];


    private LinearLayout bankNameLayout,orderStatusLayout;


    /**
     * Both list fields receive the same list object, so until a filter publishes a new list a
     * removal from one is a removal from both. sessions is left unset here and is assigned by the
     * view holders.
     */
    public DFSstageMoveAdapter(Context context, List<PreworkorderModel> contactList, ContactsAdapterListener listener, String nextStage, String currentId, String nextStageMoveId, String nextId) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
        this.nextStage = nextStage;
        this.currentId = currentId;
        this.nextId = nextId;
        this.nextStageMoveId = nextStageMoveId;
        this.salesDB = new SalesDB(context);
        this.progressDialog = new ProgressDialog(context);
    }

    /**
     * Inflates one row; constructing the MyViewHolder also assigns the adapter's sessions and
     * salesDB fields.
     */
    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preworkorder_listitems, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * Writes the picked date into dateText as dd-MM-yyyy. monthOfYear is 0-based and Calendar
     * stores it as given, so day 5 with monthOfYear 2 is shown as "05-03-" followed by the year.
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
     * Same as the date listener but writes into ccDateEditText, sharing myCalendar with the other
     * two listeners.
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
     * Same again for ccSentDateEditText, also through the shared myCalendar.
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
     * Binds the six text fields and attaches the click handler that builds and runs the stage-move
     * dialog. The position captured here is used later by removeItem, which rebinds all rows after
     * each removal.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final PreworkorderModel contact = contactListFiltered.get(position);
        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
        holder.crop.setText(contact.getCrop());
        holder.location.setText(contact.getLocation());
        holder.dealer.setText(contact.getDealer());
        holder.aadhar.setText(contact.getAadhar());


        // Rows whose stage id is "4" get no select option, so they cannot be moved from this list.
        if (contactListFiltered.get(position).getCSid().equals("4")) {
            holder.selectoption.setVisibility(View.GONE);
        } else {
            holder.selectoption.setVisibility(View.VISIBLE);
        }

        // Each click loads the configuration, works out the allowed area and date range for this
        // record, builds a fresh dialog, and wires its OK button to validation and then the online
        // or offline send.
        holder.selectoption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                Log.e("CurrentStage", "" + contactListFiltered.get(position).getCSid());
                Log.e("SalesId", "" + contactListFiltered.get(position).getSid());
                Log.e("TypeId", "" + contactListFiltered.get(position).getTypeid());

                /*Check For DFS StageMove Details*/
                stageMoveArrayList = salesDB.getDFSStageMove(currentId,"2");

                // Index 0 of the configuration list, loaded just above for currentId with "2", is
                // the row whose flags drive every field below; the logging reads it before
                // anything else.
                Log.e("stageMoveArrayList", "" + stageMoveArrayList.get(0).getArea());
                Log.e("stageMoveArrayList", "" + stageMoveArrayList.get(0).getDate());
                Log.e("stageMoveArrayList", "" + stageMoveArrayList.get(0).getAmount());

                // Stage, sales and type ids of the clicked record, captured for the OK handler and
                // passed on to the send methods.
                String currentStageId = contactListFiltered.get(position).getCSid();
                String currentSalesId = contactListFiltered.get(position).getSid();
                String currentTypeId = contactListFiltered.get(position).getTypeid();

                Log.e("CID", "" + currentStageId);
                Log.e("currentSalesId", "" + currentSalesId);

                /*Get Area From Stage Tracker */

                stageTrackerArrayList = salesDB.getStageTracker(currentStageId, currentSalesId);

                // Upper bound for the area that can be entered. For stage "1" it is the record's
                // own sales area; for any other stage it is the first row from
                // getStageTrackerInitial, falling back to the record's sales area when that list
                // is empty.
                String farmerArea;

                if (currentStageId.equals("1")) {
                    farmerArea = contactListFiltered.get(position).getSalesArea();

                } else {
                    ArrayList<StageTracker> stageTrackerArrayListInitial = new ArrayList<>();
                    stageTrackerArrayListInitial = salesDB.getStageTrackerInitial(currentStageId, currentSalesId);
                    if (!stageTrackerArrayListInitial.isEmpty()) {
                        farmerArea = stageTrackerArrayListInitial.get(0).getSalesArea();
                    } else {
                        farmerArea = contactListFiltered.get(position).getSalesArea();
                    }
                }
                Log.e("FA", farmerArea);

                /*Get Previous Date*/
                String d1 = contactListFiltered.get(position).getSalesCreatedDate();
                // Splits the record's created date, parsed as yyyy-MM-dd HH:mm:ss, into day,
                // 0-based month and year. A month of 07 becomes finalMonth 6 to match Calendar. If
                // parsing fails, all three stay 0.
                int finalDate = 0, finalMonth = 0, finalYear = 0;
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

                // Modal dialog: cancelable is off, so only the cancel text or a successful OK
                // closes it. FLAG_DIM_BEHIND is cleared so the list behind stays undimmed.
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

                // Cancel just dismisses; nothing entered so far is kept or sent.
                TextView okay_text = dialog.findViewById(R.id.okay_text);
                TextView cancel_text = dialog.findViewById(R.id.cancel_text);
                cancel_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Every widget is looked up again for this dialog and stored in the adapter
                // fields, which the OK handler and the send methods read later.
                areaText = dialog.findViewById(R.id.area);
                dateText = dialog.findViewById(R.id.date);
                amountText = dialog.findViewById(R.id.amount);
                beneficiaryNumberEditText = dialog.findViewById(R.id.benififciary_number);
                applicationNumberEditText = dialog.findViewById(R.id.application_number);
                geoTaggerNameEditText = dialog.findViewById(R.id.geotagger_name);
                geoTaggerNumberEditText = dialog.findViewById(R.id.geotagger_number);
                farmerNameEditText = dialog.findViewById(R.id.farmer_name);
                TextView messageText = dialog.findViewById(R.id.message_text);
                registerNumberEditText=dialog.findViewById(R.id.register_number);
                farmerOrderNumberEditText=dialog.findViewById(R.id.farmer_order_number);
                farmerSAPCodeEditText=dialog.findViewById(R.id.farmer_sap_code);
                workOrderNumberEditText=dialog.findViewById(R.id.work_order_number);
                ccDateEditText=dialog.findViewById(R.id.cc_date);
                ccNumberEditText=dialog.findViewById(R.id.cc_number);
                ccSentDateEditText=dialog.findViewById(R.id.cc_sent_date);
                cropSpacingEditText=dialog.findViewById(R.id.crop_spacing);
                bankNameSpinner = dialog.findViewById(R.id.bank_name);
                branchNameEditText = dialog.findViewById(R.id.branch_name);


                bankNameLayout = dialog.findViewById(R.id.bank_name_layout);
                orderStatusSpinner= dialog.findViewById(R.id.order_status_spinner);
                orderStatusLayout= dialog.findViewById(R.id.order_status_layout);
                // Every optional field is hidden first and then revealed only by its flag, so the
                // layout's default visibility never decides what is shown.
                orderStatusSpinner.setVisibility(View.GONE);
                orderStatusLayout.setVisibility(View.GONE);
                cropSpacingEditText.setVisibility(View.GONE);
                bankNameSpinner.setVisibility(View.GONE);
                branchNameEditText.setVisibility(View.GONE);

                // Uses the stage name given to the constructor when there is one.
                if (nextStage != null && !nextStage.equals("")) {
                    messageText.setText("Do You Want To Move To " + nextStage + " ?");
                } else {
                    messageText.setText("Do You Want To Move To Next Stage ?");
                }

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
                bankNameLayout.setVisibility(View.GONE);

                // The list is a field, so it is cleared before refilling to avoid duplicate
                // entries across dialogs. The order fixes the meaning of the positions: 0
                // placeholder, 1 Order Received, 2 Order Lost.
                orderStatusArrayList.clear();
                orderStatusArrayList.add("Select Order Status");
                orderStatusArrayList.add("Order Received");
                orderStatusArrayList.add("Order Lost");


                // Today's date, formatted dd-MM-yyyy like the picker output, prefilled into the
                // date, CC date and CC sent date fields whenever they are shown.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c);


                // Each flag equal to "1" reveals its field. Only the three date fields and area
                // are prefilled; area gets farmerArea, the largest value the OK handler accepts.
                if (stageMoveArrayList.get(0).getDate().equals("1")) {
                    dateText.setVisibility(View.VISIBLE);
                    dateText.setText(formattedDate);
                }
                if (stageMoveArrayList.get(0).getArea().equals("1")) {
                    areaText.setVisibility(View.VISIBLE);
                    areaText.setText(farmerArea);
                }
                if (stageMoveArrayList.get(0).getAmount().equals("1")) {
                    amountText.setVisibility(View.VISIBLE);
                }
                if (stageMoveArrayList.get(0).getBenificiaryNumber().equals("1")) {
                    beneficiaryNumberEditText.setVisibility(View.VISIBLE);
                }
                if (stageMoveArrayList.get(0).getApplicationNumber().equals("1")) {
                    applicationNumberEditText.setVisibility(View.VISIBLE);
                }
                if (stageMoveArrayList.get(0).getGeoTaggerName().equals("1")) {
                    geoTaggerNameEditText.setVisibility(View.VISIBLE);
                }
                if (stageMoveArrayList.get(0).getGeoTaggerNumber().equals("1")) {
                    geoTaggerNumberEditText.setVisibility(View.VISIBLE);
                }
                if (stageMoveArrayList.get(0).getFarmerRep().equals("1")) {
                    farmerNameEditText.setVisibility(View.VISIBLE);
                }
                if (stageMoveArrayList.get(0).getRegisterNumber().equals("1")) {
                    registerNumberEditText.setVisibility(View.VISIBLE);
                }
                if (stageMoveArrayList.get(0).getFarmerOrderNumber().equals("1")) {
                    farmerOrderNumberEditText.setVisibility(View.VISIBLE);
                }
                if (stageMoveArrayList.get(0).getFarmerSAPNumber().equals("1")) {
                    farmerSAPCodeEditText.setVisibility(View.VISIBLE);
                }
                if (stageMoveArrayList.get(0).getWorkOrderNumber().equals("1")) {
                    workOrderNumberEditText.setVisibility(View.VISIBLE);
                }
                if (stageMoveArrayList.get(0).getCcDate().equals("1")) {
                    ccDateEditText.setVisibility(View.VISIBLE);
                    ccDateEditText.setText(formattedDate);
                }
                if (stageMoveArrayList.get(0).getCcNumber().equals("1")) {
                    ccNumberEditText.setVisibility(View.VISIBLE);
                }
                if (stageMoveArrayList.get(0).getCcDateSent().equals("1")) {
                    ccSentDateEditText.setVisibility(View.VISIBLE);
                    ccSentDateEditText.setText(formattedDate);
                }
                if (stageMoveArrayList.get(0).getCropSpacing().equals("1")) {
                    cropSpacingEditText.setVisibility(View.VISIBLE);
                }
                // The bank lists are fields, so they are cleared and refilled from SalesDB with
                // the placeholder at index 0 of both lists, keeping names and codes aligned by
                // position.
                if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                    bankNameSpinner.setVisibility(View.VISIBLE);
                    bankNameLayout.setVisibility(View.VISIBLE);

                    bankNameArrayList.clear();
                    bankCodeArrayList.clear();
                    bankNameArrayList.add("Select Bank Name");
                    bankCodeArrayList.add("Select Bank Name");
                    ArrayList<BankModel> bankModelArrayList ;
                    bankModelArrayList = salesDB.getBankNameList();
                    for (int i = 0; i < bankModelArrayList.size(); i++) {
                        bankNameArrayList.add("" + bankModelArrayList.get(i).getName());
                        bankCodeArrayList.add("" + bankModelArrayList.get(i).getCode());
                    }

                    // The spinner shows names; the send methods later send the code at the same
                    // position.
                    ArrayAdapter<String> bankNameAdapter = new ArrayAdapter<>(context,
                            R.layout.spinner_item_layout, bankNameArrayList);

                    bankNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    bankNameSpinner.setAdapter(bankNameAdapter);

                    // Only records the position; the OK handler and the send methods turn it into
                    // a code through bankCodeArrayList.
                    bankNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            selectedBankPosition[0] = position;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }

                // The spinner gets its adapter only when the flag is on; its listener is attached
                // further down either way.
                if (stageMoveArrayList.get(0).getOrderStatus().equals("1")) {
                    orderStatusLayout.setVisibility(View.VISIBLE);
                    orderStatusSpinner.setVisibility(View.VISIBLE);

                    ArrayAdapter<String> orderStatusAdapter = new ArrayAdapter<>(context,
                            R.layout.spinner_item_layout, orderStatusArrayList);

                    orderStatusAdapter.setDropDownViewResource(R.layout.spinner_item_layout);
                    orderStatusSpinner.setAdapter(orderStatusAdapter);
                }

                if (stageMoveArrayList.get(0).getBranchName().equals("1")) {
                    branchNameEditText.setVisibility(View.VISIBLE);
                }

                // Effectively final copies so the parsed day, month and year can be used below and
                // captured by the listeners.
                final int finalDate1 = finalDate;
                final int finalMonth1 = finalMonth;
                final int finalYear1 = finalYear;

                // Lower bound for all three date pickers: the record's created date, with the time
                // of day taken from now. With the example above, month 6 sets the seventh month.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.MONTH, finalMonth1); //month is 0-based
                cal.set(Calendar.DATE, finalDate1);
                cal.set(Calendar.YEAR, finalYear1);


                // Stores the position as a string; the OK handler and both send methods compare
                // against "0", "1" and "2".
                orderStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        Log.e("Position", "" + position);
                        orderSatusPosition = "" + position;
                    }


                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


                // Opens on myCalendar's date and limits choices to the range from the record's
                // created date up to now.
                dateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DatePickerDialog datePickerDialog = new DatePickerDialog(context, date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));

                        // The dialog is shown before its buttons are coloured because an
                        // AlertDialog creates its buttons only when shown, so getButton returns
                        // null earlier.
                        datePickerDialog.show();
                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

                        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));

                    }
                });


                // CC date picker, with the same range and the shared myCalendar.
                ccDateEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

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

                // CC sent date picker, with the same range and the shared myCalendar.
                ccSentDateEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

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


                // Final copy of the area limit so the OK handler can capture it.
                final String finalFarmerArea = farmerArea;

                // Checks each flagged field in a fixed order and stops at the first failure with a
                // toast; every return comes before dismiss, so the dialog stays open for
                // correction. Only when all checks pass is the move sent.
                okay_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stageMoveArrayList.get(0).getDate().equals("1")) {
                            if (dateText.getText().toString().equals("")) {
                                Toast.makeText(context, "Select the date", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // Area must be above 0 and no more than finalFarmerArea. With a limit of
                        // "2.5", entering "3" is refused, "0" is refused and "2.5" passes.
                        if (stageMoveArrayList.get(0).getArea().equals("1")) {
                            if (areaText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Area", Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                String s = areaText.getText().toString();
                                if (Float.parseFloat(s) <= 0) {
                                    Toast.makeText(context, "Enter Valid Area", Toast.LENGTH_LONG).show();
                                    return;
                                } else if (Float.parseFloat(s) > Float.parseFloat(finalFarmerArea)) {
                                    Toast.makeText(context, "Area Must be Lesser than or Equal to Previous Entered Value", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }

                        // Amount is parsed as an int and compared with "0", so "000" parses to 0
                        // and is refused while "05" parses to 5 and passes.
                        if (stageMoveArrayList.get(0).getAmount().equals("1")) {
                            if (amountText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Valid Amount", Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                String s = amountText.getText().toString();
                                if (("" + Integer.parseInt(s)).equals("0")) {
                                    Toast.makeText(context, "Enter Valid Amount", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }

                        // The remaining text fields below only need to be non-empty when their
                        // flag is on.
                        if (stageMoveArrayList.get(0).getBenificiaryNumber().equals("1")) {
                            if (beneficiaryNumberEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Beneficiary Number", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        if (stageMoveArrayList.get(0).getApplicationNumber().equals("1")) {
                            if (applicationNumberEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Application Number", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        if (stageMoveArrayList.get(0).getGeoTaggerName().equals("1")) {
                            if (geoTaggerNameEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter GeoTagger Name", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        if (stageMoveArrayList.get(0).getGeoTaggerNumber().equals("1")) {
                            if (geoTaggerNumberEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter GeoTagger Number", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        if (stageMoveArrayList.get(0).getFarmerRep().equals("1")) {
                            if (farmerNameEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Farmer Name", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        if (stageMoveArrayList.get(0).getRegisterNumber().equals("1")) {
                            if (registerNumberEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Register Number", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        if (stageMoveArrayList.get(0).getFarmerOrderNumber().equals("1")) {
                            if (farmerOrderNumberEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Order Number ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        if (stageMoveArrayList.get(0).getFarmerSAPNumber().equals("1")) {
                            if (farmerSAPCodeEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter SAP code ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        if (stageMoveArrayList.get(0).getWorkOrderNumber().equals("1")) {
                            if (workOrderNumberEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Order Number ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        if (stageMoveArrayList.get(0).getCcDate().equals("1")) {
                            if (ccDateEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Select the CC date", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        if (stageMoveArrayList.get(0).getCcNumber().equals("1")) {
                            if (ccNumberEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter CC Number ", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        if (stageMoveArrayList.get(0).getCcDateSent().equals("1")) {
                            if (ccSentDateEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter CC  Sent Date", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        if (stageMoveArrayList.get(0).getCropSpacing().equals("1")) {
                            if (cropSpacingEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Crop Spacing", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // Position 0 is the "Select Bank Name" placeholder, so a real bank must be
                        // picked.
                        if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                            if (selectedBankPosition[0]==0) {
                                Toast.makeText(context, "Select Bank Name", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // Branch name is checked after the bank, matching the order the fields are
                        // read when sending.
                        if (stageMoveArrayList.get(0).getBranchName().equals("1")) {
                            if (branchNameEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Branch Name", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // "0" is the placeholder; when the flag is on, only "1" or "2" gets
                        // through to the send methods.
                        if (stageMoveArrayList.get(0).getOrderStatus().equals("1")) {
                            if (orderSatusPosition.equals("0")) {
                                Toast.makeText(context, "Select Order Status", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }


                        // Utils.isInternetAvailable decides the path: the online send removes the
                        // row later, from its response, while the offline send stores and removes
                        // it right away.
                        if (Utils.isInternetAvailable(context)) {
                            sendworkorder(position, currentStageId, nextStageMoveId, currentSalesId, currentTypeId);

                        } else {
                            sendworkorderoffline(position, currentStageId, nextStageMoveId, currentSalesId, currentTypeId);

                            // Offline only: when an area was captured and the move was stored, it
                            // is recorded in the stage tracker against the stored target stage.
                            // The target uses the same mapping as the stored request.
                            if (offlineMoveSaved && stageMoveArrayList.get(0).getArea().equals("1")) {
                                // Worked mapping: nextStageMoveId "0" from stage "2" gives "100";
                                // any target from stage "3" gives "5"; with the order status flag
                                // on and position "2" the result is "4" whatever came before. The
                                // local nextStage hides the field of the same name inside this
                                // block.
                                ArrayList<StageTracker> stageTrackerArrayListNew = new ArrayList<>();
                                StageTracker stageTrackerModel;
                                String nextStage;
                                if (nextStageMoveId.equals("0")) {
                                    nextStage = "100";
                                } else {
                                    nextStage = nextStageMoveId;
                                }
                                if (currentStageId.equals("3")) {
                                    nextStage = "5";
                                }
                                if (stageMoveArrayList.get(0).getOrderStatus().equals("1") && orderSatusPosition.equals("2")) {
                                    nextStage = "4";
                                }
                                // The stage-tracker entry pairs the sales id with the mapped stage
                                // and the area just entered.
                                stageTrackerModel = new StageTracker();
                                stageTrackerModel.setSalesId(currentSalesId);
                                stageTrackerModel.setSalesStage(nextStage);
                                stageTrackerModel.setSalesArea(areaText.getText().toString());
                                stageTrackerArrayListNew.add(stageTrackerModel);

                                salesDB.insertStageTrackings(stageTrackerArrayListNew);
                            }


                        }

                        // Reached after either path; the online response arrives after the dialog
                        // has gone and only shows toasts or removes the row.
                        dialog.dismiss();

                    }
                });

            }
        });

    }

    /**
     * Maps the target stage, then posts the move with Volley. "0" becomes "100", and from stage
     * "3" the target is always "5"; getParams may still send "4" when Order Lost is chosen.
     */
    private void sendworkorder(final int position, final String fromstageid, String tostageid, final String salesid, final String typeid) {

        final String tostage;

        if (tostageid.equals("0")) {
            tostageid = "100";
        }

        // Reads the API code from the session; sessions is assigned by the view holders, so a row
        // must already have been created.
        HashMap<String, String> user = sessions.getUserDetails();
        String shareapicodes = user.get("apicode");

        if (fromstageid.equals("3")){
            tostageid = "5";
        }

        // Final copies so the anonymous listeners and getParams can capture them.
        final String cuserapicode = shareapicodes;
        tostage = tostageid;
        final String fromstage = fromstageid;
        final int currentpostion = position;
        final String currentsalesid = salesid;
        final String currenttypeid = typeid;


        // Blocks the screen while the request runs; it is dismissed in the response's finally
        // block or in the error listener.
        progressDialog.setMessage("Loading..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // entry_date is stamped when the send starts, not when Volley later builds the parameters.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String str_date = sdf.format(new Date());

        // POST to the session's base URL plus the endpoint path; Volley sends the map from
        // getParams as form fields.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_stage_update",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.e("Response stageupdate", response);
                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                int success = jsonObjectres.getInt("success");
                                // success 1 shows the server message and removes the row; 0 shows
                                // the server message and keeps it; any other value asks to try
                                // again. A JSON parse failure shows the exception text.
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
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();
                            } finally {
                                progressDialog.dismiss();
                            }

                        } else {
                            Utils.ShowToast(context, "Try Again No Response");
                        }
                    }
                }, new Response.ErrorListener() {
            // Any network or HTTP failure keeps the row and shows the Volley error text.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.v("Error", error.toString());
                Utils.ShowToast(context, " " + error);

            }
        }) {
            // Runs when Volley builds the request body, so it reads the widget and spinner fields
            // as they are then. stage_to depends on order status: position "1" sends order_status
            // "1" and the mapped stage, and position "2" sends order_status "0" with stage "4".
            // The OK handler already refused "0" when the flag is on.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("api_code", cuserapicode);
                params.put("stage_from", fromstage);
                if(stageMoveArrayList.get(0).getOrderStatus().equals("1")) {
                    if(orderSatusPosition.equals("1")) {
                        params.put("order_status", "1");
                        params.put("stage_to", tostage);
                    }else if(orderSatusPosition.equals("2")) {
                        params.put("order_status", "0");
                        params.put("stage_to", "4");
                    }

                }else{
                    params.put("stage_to", tostage);
                }
                // These four fields are sent for every move; the flagged fields below are added
                // only when their flag is on.
                params.put("sales_id", currentsalesid);
                params.put("type", currenttypeid);
                params.put("entry_date", str_date);
                params.put("device_type", "2");

                // Dates shown as dd-MM-yyyy are passed through Utils.showDBDate before sending,
                // here and for both CC dates.
                if (stageMoveArrayList.get(0).getDate().equals("1")) {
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
                // Sends the bank code, not the visible name, by looking up the selected position
                // in the parallel code list.
                if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                    params.put("bank_name", "" + bankCodeArrayList.get(selectedBankPosition[0]));
                }
                if (stageMoveArrayList.get(0).getBranchName().equals("1")) {
                    params.put("branch_name", "" + branchNameEditText.getText().toString());
                }


                Log.e("paramsDFS",""+params.toString());
                return params;
            }
        };
        MySingleton.getmInstance(context).addToRequest(stringRequest);
    }


    /**
     * Removes the row from the filtered list and from the full list. Until a filter has run,
     * contactListFiltered is the same list object as contactList, so one removal covers both.
     * When the last visible row goes, the pipeline activity is reopened.
     */
    public void removeItem(int position) {
        // remove(int) on the filtered list returns the model; when a filter has made the two lists
        // different objects, the same model is also removed from the full list by equality.
        PreworkorderModel removed = contactListFiltered.remove(position);
        if (contactList != contactListFiltered) {
            contactList.remove(removed);
        }
        // notifyDataSetChanged after notifyItemRemoved rebinds every row, so each row's click
        // handler gets its new position; otherwise rows after the removed one would keep positions
        // that are now one too high.
        notifyItemRemoved(position);
        notifyDataSetChanged();

        /*If List Size Is 0 Then Finish The Activity And Move To Previous Activity*/

        if (contactListFiltered.size() == 0) {

            // When the last visible row goes, the pipeline activity is reopened.
            closeActivity();
        }
    }

    /**
     * Builds a JSON object of the flagged fields by string concatenation, stores it with the move
     * in SalesDB, removes the row, then updates the local sales list. offlineMoveSaved is cleared
     * first so the caller sees only this call's outcome.
     */
    private void sendworkorderoffline(int position, String fromstageid, final String tostageid, String salesid, String type) {

        offlineMoveSaved = false;
        String tostage;

        // Same mapping as online: "0" becomes "100".
        if (tostageid.equals("0")) {
            tostage = "100";
        } else {
            tostage = tostageid;
        }
        // As online: from stage "3" the target is "5", unless "Order Lost" below sets "4".
        if (fromstageid.equals("3")) {
            tostage = "5";
        }

        // API code from the session, stored with the offline move.
        HashMap<String, String> user = sessions.getUserDetails();
        String shareapicodes = user.get("apicode");

        final String cuserapicode = shareapicodes;
        final String fromstage = fromstageid;
        final int currentpostion = position;
        final String currentsalesid = salesid;
        final String ctypeid = type;


        // Timestamp stored as the move's entry date, in the same format the online path sends.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String str_date = sdf.format(new Date());

        // Each present field is added with a leading comma and JSONObject.quote escaping its
        // value. With only area on, the text becomes ,"area":"1.5" and the leading comma is then
        // removed; with no flags on, the result is {}.
        String add_data = "";

        try {
            String start = "{";
            String comma = ",";
            String end = "}";
            // Date is the first field, so it is written without a comma.
            if (stageMoveArrayList.get(0).getDate().equals("1")) {
                add_data = "\"date\":" + JSONObject.quote(Utils.showDBDate(dateText.getText().toString()));
            }

            if (stageMoveArrayList.get(0).getArea().equals("1")) {
                String area = "\"area\":" + JSONObject.quote(areaText.getText().toString());
                add_data = add_data + comma + area;
            }

            if (stageMoveArrayList.get(0).getAmount().equals("1")) {
                String amount = "\"amount\":" + JSONObject.quote(amountText.getText().toString());
                add_data = add_data + comma + amount;
            }
            if (stageMoveArrayList.get(0).getBenificiaryNumber().equals("1")) {
                String benificiary_no = "\"benificiary_no\":" + JSONObject.quote(beneficiaryNumberEditText.getText().toString());
                add_data = add_data + comma + benificiary_no;
            }
            if (stageMoveArrayList.get(0).getApplicationNumber().equals("1")) {
                String application_no = "\"application_no\":" + JSONObject.quote(applicationNumberEditText.getText().toString());
                add_data = add_data + comma + application_no;
            }
            if (stageMoveArrayList.get(0).getGeoTaggerName().equals("1")) {
                String geotagger_name = "\"geotagger_name\":" + JSONObject.quote(geoTaggerNameEditText.getText().toString());
                add_data = add_data + comma + geotagger_name;
            }
            if (stageMoveArrayList.get(0).getGeoTaggerNumber().equals("1")) {
                String geotagger_mobile_no = "\"geotagger_mobile_no\":" + JSONObject.quote(geoTaggerNumberEditText.getText().toString());
                add_data = add_data + comma + geotagger_mobile_no;
            }
            if (stageMoveArrayList.get(0).getFarmerRep().equals("1")) {
                String farmer_representative_geotagging = "\"farmer_representative_geotagging\":" + JSONObject.quote(farmerNameEditText.getText().toString());
                add_data = add_data + comma + farmer_representative_geotagging;
            }

            if (stageMoveArrayList.get(0).getRegisterNumber().equals("1")) {
                String reg_no_mpfsts = "\"reg_no_mpfsts\":" + JSONObject.quote(registerNumberEditText.getText().toString());
                add_data = add_data + comma + reg_no_mpfsts;
            }
            if (stageMoveArrayList.get(0).getFarmerOrderNumber().equals("1")) {
                String farmer_order_no = "\"farmer_order_no\":" + JSONObject.quote(farmerOrderNumberEditText.getText().toString());
                add_data = add_data + comma + farmer_order_no;
            }
            if (stageMoveArrayList.get(0).getFarmerSAPNumber().equals("1")) {
                String farmer_sap_no = "\"farmer_sap_no\":" + JSONObject.quote(farmerSAPCodeEditText.getText().toString());
                add_data = add_data + comma + farmer_sap_no;
            }
            if (stageMoveArrayList.get(0).getWorkOrderNumber().equals("1")) {
                String work_order_no = "\"work_order_no\":" + JSONObject.quote(workOrderNumberEditText.getText().toString());
                add_data = add_data + comma + work_order_no;
            }
            if (stageMoveArrayList.get(0).getCcDate().equals("1")) {
                String cc_date = "\"cc_date\":" + JSONObject.quote(Utils.showDBDate(ccDateEditText.getText().toString()));
                add_data = add_data + comma + cc_date;
            }
            if (stageMoveArrayList.get(0).getCcNumber().equals("1")) {
                String cc_no = "\"cc_no\":" + JSONObject.quote(ccNumberEditText.getText().toString());
                add_data = add_data + comma + cc_no;
            }
            if (stageMoveArrayList.get(0).getCcDateSent().equals("1")) {
                String date_cc_sent_sbu_office = "\"date_cc_sent_sbu_office\":" + JSONObject.quote(Utils.showDBDate(ccSentDateEditText.getText().toString()));
                add_data = add_data + comma + date_cc_sent_sbu_office;
            }
            if (stageMoveArrayList.get(0).getCropSpacing().equals("1")) {
                String crop_spacing = "\"crop_spacing\":" + JSONObject.quote(cropSpacingEditText.getText().toString());
                add_data = add_data + comma + crop_spacing;
            }
            // Stores the bank code at the selected position, as the online path sends.
            if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                String bank_name = "\"bank_name\":" + JSONObject.quote(bankCodeArrayList.get(selectedBankPosition[0]));
                add_data = add_data + comma + bank_name;
            }
            if (stageMoveArrayList.get(0).getBranchName().equals("1")) {
                String branch_name = "\"branch_name\":" + JSONObject.quote(branchNameEditText.getText().toString());
                add_data = add_data + comma + branch_name;
            }

            // Order Lost stores order_status "0" and also changes tostage to "4", so the stored
            // move and updatesaleslist both use "4". Order Received stores "1" and keeps the
            // mapped stage.
            if (stageMoveArrayList.get(0).getOrderStatus().equals("1")) {
                String statusValue="";
                if(orderSatusPosition.equals("1")) {
                    statusValue="1";
                }else if(orderSatusPosition.equals("2")) {
                    statusValue="0";
                    tostage="4";
                }

                String order_status = "\"order_status\":\"" + statusValue + "\"";
                add_data = add_data + comma + order_status;
            }


            // Removes the comma left in front when the date field was not added.
            if (add_data.startsWith(comma)) {
                add_data = add_data.substring(1);
            }

            String total_data = start + add_data + end;

            // Parsing the built text checks that it is valid JSON; on JSONException nothing is
            // stored, the row stays and offlineMoveSaved remains false.
            JSONObject jsonObj = new JSONObject(total_data);

            // Stores the API code, both stages, the sales and type ids, the timestamp and the JSON
            // text.
            Boolean insert = salesDB.insertdfslistoffline(cuserapicode, fromstage, tostage,
                    currentsalesid, ctypeid, str_date, jsonObj.toString());

            if (insert) {
                offlineMoveSaved = true;
                Utils.ShowToast(context, "DFS Offline Inserted Success");
            } else {
                Utils.ShowToast(context, "Some Error Occured");
                // On a failed insert the row stays in the list and offlineMoveSaved stays false,
                // so no stage-tracker entry is written.
                return;
            }

            // The row is removed as soon as the move is stored, before the sales list update,
            // whose result only changes the toast.
            removeItem(currentpostion);

            // Moves the record from the from-stage to the mapped to-stage in the local sales list.
            Boolean insertsaleslist = salesDB.updatesaleslist(tostage, fromstage,
                    currentsalesid, ctypeid);

            if (insertsaleslist) {
                Utils.ShowToast(context, "DFS Offline Updated Success");
            } else {
                Utils.ShowToast(context, "Some Error Occured");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * Starts the pipeline activity with FLAG_ACTIVITY_CLEAR_TOP, so if it is already in the task,
     * the activities above it are closed and it comes back to the front.
     */
    private void closeActivity() {

        Intent k = new Intent(context, MDFSPipelineActivity.class);
        k.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(k);
    }

    /**
     * Counts the filtered list, the one onBindViewHolder reads by position.
     */
    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    /**
     * Lower-cases the query and keeps rows where any of six fields contains it. An empty query
     * returns contactList itself, so both list fields become the same object again, which
     * removeItem relies on to remove a row only once.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString().toLowerCase();
                List<PreworkorderModel> resultList;
                if (charString.isEmpty()) {
                    resultList = contactList;
                } else {
                    List<PreworkorderModel> filteredList = new ArrayList<>();
                    for (PreworkorderModel row : contactList) {

                        // Each of the six getters is lower-cased, so a row with a null value in
                        // any of them throws here.
                        if ((row.getAadhar().toLowerCase().contains(charString))
                                || (row.getName().toLowerCase().contains(charString))
                                || (row.getPhone().toLowerCase().contains(charString))
                                || (row.getCrop().toLowerCase().contains(charString))
                                || (row.getDealer().toLowerCase().contains(charString))
                                || (row.getLocation().toLowerCase().contains(charString))) {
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
                // The cast expects an ArrayList. Filtered results always are one, but an empty
                // query passes contactList through, so the list given to the constructor must be
                // an ArrayList too.
                contactListFiltered = (ArrayList<PreworkorderModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callback type for a selected row; the constructor stores the instance it is given.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(PreworkorderModel contact);
    }

    /**
     * Caches the row's text views. Its constructor also assigns the adapter's sessions and salesDB
     * fields, and that is where sessions gets its value.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, location, crop, dealer, phone, aadhar;

        public TextView selectoption;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.farmername);
            location = itemView.findViewById(R.id.location);
            crop = itemView.findViewById(R.id.crop);
            dealer = itemView.findViewById(R.id.dealer);
            phone = itemView.findViewById(R.id.mobile);
            aadhar = itemView.findViewById(R.id.aadharnumber);
            selectoption = itemView.findViewById(R.id.selectoption);

            sessions = new SessionManagement(context);
            salesDB = new SalesDB(context);
        }
    }
}
