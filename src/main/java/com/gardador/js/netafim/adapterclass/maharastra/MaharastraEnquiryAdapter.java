/*
 * Lists pre-work-order sales rows in a RecyclerView, lets the user search them, and moves a tapped
 * row to the adapter's next sales stage through a dialog. A tap loads the stage-move rules from
 * SalesDB, shows only the dialog fields those rules flag with "1", and validates them on Okay. It
 * then either posts the move with Volley or, without a connection, stores it as a JSON row through
 * SalesDB and updates the local sales list. A long tap on a stage 1 or 2, type 1 row asks whether
 * to send a delete request instead. Moved rows leave the lists through removeItem, and an empty
 * visible list returns to MGardaDorActivity. The dialog's views, the stage-move rules and the bank
 * lists are adapter fields shared by the dialog, its listeners and the send methods, so each tap
 * overwrites the previous dialog's state.
 */
package com.gardador.js.netafim.adapterclass.maharastra;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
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
import com.gardador.js.netafim.maharastra.MGardaDorActivity;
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
 * contactList holds every row and contactListFiltered holds the rows currently shown. The two are
 * the same object until a non-empty search replaces contactListFiltered with a new list.
 */
public class MaharastraEnquiryAdapter extends RecyclerView.Adapter<MaharastraEnquiryAdapter.MyViewHolder>
        implements Filterable {
    /**
     * All are set from the constructor. nextStage is the label shown in the move dialog, currentId
     * is the key used to load the stage-move rules, and nextStageMoveId is sent as the target
     * stage, with "0" turned into "100".
     */
    String nextStage = "", currentId = "", nextStageMoveId = "", nextId = "";
    /**
     * One calendar is shared by the three date listeners and gives every picker its starting day,
     * so a date picked in one field becomes the initial day of the next picker opened.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Only element 0 of stageMoveArrayList is read. Each of its getters that returns "1" makes the
     * matching dialog field visible, required on Okay, and sent with the move, both online and
     * offline.
     */
    ArrayList<StageMove> stageMoveArrayList = new ArrayList<>();
    ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();
    /**
     * These are parallel lists. Index i of bankNameArrayList is shown in the spinner and index i
     * of bankCodeArrayList is what gets sent, and index 0 holds the placeholder in both.
     */
    final ArrayList<String> bankNameArrayList = new ArrayList<>();
    final ArrayList<String> bankCodeArrayList = new ArrayList<>();
    /**
     * Holds the spinner position chosen last, where 0 is the placeholder. The spinner listener
     * writes it, and the Okay handler and both send methods read it.
     */
    final int[] selectedBankPosition = new int[1];
    private Context context;
    private List<PreworkorderModel> contactList;
    private List<PreworkorderModel> contactListFiltered;
    private ContactsAdapterListener listener;
    SessionManagement sessions;
    SalesDB salesDB;
    /**
     * These views belong to the dialog opened most recently. Every tap reassigns them from the new
     * dialog, and the date listeners, the validation and both send methods read them through these
     * fields.
     */
    EditText areaText, dateText, amountText, beneficiaryNumberEditText, applicationNumberEditText,
            registerNumberEditText, farmerOrderNumberEditText, farmerSAPCodeEditText, geoTaggerNumberEditText,
            workOrderNumberEditText, ccDateEditText, ccNumberEditText, ccSentDateEditText,
            geoTaggerNameEditText, farmerNameEditText;
    private EditText branchNameEditText;
    private EditText cropSpacingEditText;
    private Spinner bankNameSpinner;
    private LinearLayout bankNameLayout;
    private LinearLayout orderStatusLayout;
    private Spinner orderStatusSpinner;
    /**
     * sendworkorderoffline sets this to true only when the offline insert succeeds. The Okay
     * handler reads it right after that call to decide whether to write a stage tracker row.
     */
    private boolean offlineMoveQueued;

    /**
     * Date picker callback for the move date. It stores the pick in the shared myCalendar and lets
     * updateLabel write it into dateText as dd-MM-yyyy.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };
    /**
     * Writes the pick into ccDateEditText as dd-MM-yyyy with Locale.US, also moving the shared
     * myCalendar to that day.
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
     * Writes the pick into ccSentDateEditText the same way, again through the shared myCalendar.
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
     * Builds the dd-MM-yyyy text by hand instead of through myCalendar. monthOfYear is zero-based,
     * so 1 is added, and the day and month each pass through Utils.doubleDigitNumber.
     */
    DatePickerDialog.OnDateSetListener onStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            String dateSelected = Utils.doubleDigitNumber(dayOfMonth) +
                    "-" + Utils.doubleDigitNumber((monthOfYear + 1)) + "-" + year;
            dateText.setText(dateSelected);
        }
    };

    /**
     * The same list object becomes both contactList and contactListFiltered, so nothing is
     * filtered until getFilter publishes a result.
     */
    public MaharastraEnquiryAdapter(Context context, List<PreworkorderModel> contactList, ContactsAdapterListener listener,
                                    String nextStage, String currentId, String nextStageMoveId, String nextId) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
        // Concatenating with "" turns a null argument into the text "null", which the tap handler
        // later swaps for the label "Next Stage".
        this.nextStage = "" + nextStage;
        this.currentId = currentId;
        this.nextId = nextId;
        this.nextStageMoveId = nextStageMoveId;
        // salesDB is created here and again by each MyViewHolder. sessions has no value until the
        // first holder is built.
        salesDB = new SalesDB(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preworkorder_listitems, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Rows are read from contactListFiltered, the list the user currently sees, so position
        // indexes the visible rows.
        final PreworkorderModel contact = contactListFiltered.get(position);

        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
        holder.crop.setText(contact.getCrop());
        holder.location.setText(contact.getLocation());
        holder.dealer.setText(contact.getDealer());
        holder.aadhar.setText(contact.getAadhar());

        // The shared stage-move rules are emptied on every bind. The tap handler reloads them from
        // salesDB before any dialog reads them.
        stageMoveArrayList.clear();


        // The listeners capture this bind's position and read the row at that position from
        // contactListFiltered when they fire.
        holder.selectoption.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final String currentstageid = contactListFiltered.get(position).getCSid();
                final String salesid = contactListFiltered.get(position).getSid();
                final String typeid = contactListFiltered.get(position).getTypeid();


                // Only rows at stage "1" or "2" with type "1" get a delete prompt, and the two
                // branches differ in their message text. Any other row gets no dialog at all.
                if (currentstageid.equals("1") && typeid.equals("1")) {
                    AlertDialog.Builder builderdelete = new AlertDialog.Builder(
                            context, R.style.MyAlertDialogStyle);

                    builderdelete.setMessage("Do You Want Delete This Stage ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Connectivity is checked when Yes is pressed, not when the
                                    // prompt opens. Without a connection only a toast is shown and
                                    // nothing is queued.
                                    if (Utils.isInternetAvailable(context)) {
                                        if (currentstageid.equals("1") && typeid.equals("1")) {
                                            // Passes the bind-time position and the row's sales
                                            // id. Only the sales id reaches the server.
                                            senddeleterequest(position, salesid);
                                        }
                                    } else {
                                        Utils.ShowToast(context, "No Internet Try Again");
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    builderdelete.show();

                } else if (currentstageid.equals("2") && typeid.equals("1")) {
                    AlertDialog.Builder builderdelete = new AlertDialog.Builder(
                            context, R.style.MyAlertDialogStyle);

                    builderdelete.setMessage("Do You Want Delete This Stage Survey Done?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (Utils.isInternetAvailable(context)) {
                                        if (currentstageid.equals("2") && typeid.equals("1")) {
                                            senddeleterequest(position, salesid);
                                        }
                                    } else {
                                        Utils.ShowToast(context, "No Internet Try Again");
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    builderdelete.show();
                }

                // Returning true marks the long press as handled even when no prompt was shown, so
                // releasing it does not also trigger a regular click.
                return true;
            }
        });

        // Opens the move dialog. It loads the rules for currentId, works out the area ceiling and
        // the earliest allowed date, and shows the flagged fields. Okay then runs the validation
        // followed by an online or offline move.
        holder.selectoption.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stageMoveArrayList.clear();
                stageTrackerArrayList.clear();
                Log.e("NextStage", "" + nextStageMoveId);

                // The row's stage, sales id and type are read at tap time from the visible list,
                // at the position captured when the row was bound.
                String currentStageId = contactListFiltered.get(position).getCSid();
                String currentSalesId = contactListFiltered.get(position).getSid();
                String currentTypeId = contactListFiltered.get(position).getTypeid();

                Log.e("currentStageId", "" + currentStageId);
                Log.e("currentSalesId", "" + currentSalesId);

                // The rules come from the adapter's currentId, so every row in this adapter uses
                // the same set of fields. Stage trackers are read for the tapped row's stage and
                // sales id.
                stageMoveArrayList = salesDB.getFSAStageMove(currentId, "0");
                stageTrackerArrayList = salesDB.getStageTracker(currentStageId, currentSalesId);

                // get(0) here requires the tracker query to return at least one row.
                Log.e("Arr", "" + stageTrackerArrayList.get(0).getSalesArea());

                String farmerArea;


                // farmerArea becomes the upper bound for the entered area. At stage "1" it is the
                // row's own sales area. At later stages it is the area of the first initial
                // tracker row for this stage and sale, falling back to the row's value when there
                // is none.
                if (currentStageId.equals("1")) {
                    farmerArea = contactListFiltered.get(position).getSalesArea();

                } else {
                    ArrayList<StageTracker> trackerArrayList = new ArrayList<>();

                    trackerArrayList = salesDB.getStageTrackerInitial(currentStageId, currentSalesId);

                    if (!trackerArrayList.isEmpty()) {

                        farmerArea = trackerArrayList.get(0).getSalesArea();
                    } else {
                        farmerArea = contactListFiltered.get(position).getSalesArea();

                    }
                }

                // The sales creation time, expected as yyyy-MM-dd HH:mm:ss, is split into day,
                // month and year to build the earliest pickable date.
                String d1 = contactListFiltered.get(position).getSalesCreatedDate();
                SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


                int finalDate = 0, finalMonth = 0, finalYear = 0;

                try {
                    Date newDate = ft.parse(d1);

                    ft = new SimpleDateFormat("dd");
                    String convertedDate = ft.format(newDate);

                    SimpleDateFormat spf = new SimpleDateFormat("MM");
                    String convertedMonth = spf.format(newDate);

                    SimpleDateFormat spfY = new SimpleDateFormat("yyyy");
                    String convertedYear = spfY.format(newDate);

                    finalDate = Integer.parseInt(convertedDate);
                    // Calendar months are zero-based, so a formatted month of "03" is stored as 2.
                    finalMonth = Integer.parseInt(convertedMonth) - 1;
                    finalYear = Integer.parseInt(convertedYear);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                final Dialog dialog = new Dialog(context);

                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                wlp.gravity = Gravity.CENTER;
                // Clearing FLAG_DIM_BEHIND keeps the screen behind the centred dialog undimmed.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setAttributes(wlp);
                dialog.setContentView(R.layout.maharastra_stage_move);
                dialog.setCanceledOnTouchOutside(false);
                // The dialog can be closed only through its own Okay and Cancel texts, not by the
                // back key or a touch outside it.
                dialog.setCancelable(false);
                dialog.show();
                TextView okay_text = dialog.findViewById(R.id.okay_text);
                TextView cancel_text = dialog.findViewById(R.id.cancel_text);
                TextView messageText = dialog.findViewById(R.id.message_text);

                // A constructor argument of null arrives here as the text "null". The field itself
                // is replaced, so later taps keep the generic label too.
                if (nextStage.equals("null")) {
                    nextStage = "Next Stage";
                }

                messageText.setText("Do You Want To Move To " + nextStage + " ?");

                areaText = dialog.findViewById(R.id.area);
                dateText = dialog.findViewById(R.id.date);
                amountText = dialog.findViewById(R.id.amount);
                beneficiaryNumberEditText = dialog.findViewById(R.id.benififciary_number);
                applicationNumberEditText = dialog.findViewById(R.id.application_number);
                registerNumberEditText = dialog.findViewById(R.id.register_number);
                farmerOrderNumberEditText = dialog.findViewById(R.id.farmer_order_number);
                farmerSAPCodeEditText = dialog.findViewById(R.id.farmer_sap_code);
                workOrderNumberEditText = dialog.findViewById(R.id.work_order_number);
                ccDateEditText = dialog.findViewById(R.id.cc_date);
                ccNumberEditText = dialog.findViewById(R.id.cc_number);
                ccSentDateEditText = dialog.findViewById(R.id.cc_sent_date);
                geoTaggerNameEditText = dialog.findViewById(R.id.geotagger_name);
                geoTaggerNumberEditText = dialog.findViewById(R.id.geotagger_number);
                farmerNameEditText = dialog.findViewById(R.id.farmer_name);

                // Every field starts hidden, and the flag checks below reveal only those the rules
                // ask for.
                areaText.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
                amountText.setVisibility(View.GONE);
                beneficiaryNumberEditText.setVisibility(View.GONE);
                applicationNumberEditText.setVisibility(View.GONE);
                registerNumberEditText.setVisibility(View.GONE);
                farmerOrderNumberEditText.setVisibility(View.GONE);
                farmerSAPCodeEditText.setVisibility(View.GONE);
                workOrderNumberEditText.setVisibility(View.GONE);
                ccDateEditText.setVisibility(View.GONE);
                ccNumberEditText.setVisibility(View.GONE);
                ccSentDateEditText.setVisibility(View.GONE);
                geoTaggerNameEditText.setVisibility(View.GONE);
                geoTaggerNumberEditText.setVisibility(View.GONE);
                farmerNameEditText.setVisibility(View.GONE);

                // The bank lists are adapter fields and would otherwise keep entries from an
                // earlier dialog. They are refilled only when the bank field is flagged.
                bankNameArrayList.clear();
                bankCodeArrayList.clear();

                cropSpacingEditText = dialog.findViewById(R.id.crop_spacing);
                bankNameSpinner = dialog.findViewById(R.id.bank_name);
                branchNameEditText = dialog.findViewById(R.id.branch_name);
                bankNameLayout = dialog.findViewById(R.id.bank_name_layout);

                cropSpacingEditText.setVisibility(View.GONE);

                bankNameSpinner.setVisibility(View.GONE);
                branchNameEditText.setVisibility(View.GONE);
                bankNameLayout.setVisibility(View.GONE);

                // The order-status spinner and its layout are hidden, and no rule in this dialog
                // reveals them.
                orderStatusSpinner = dialog.findViewById(R.id.order_status_spinner);
                orderStatusLayout = dialog.findViewById(R.id.order_status_layout);
                orderStatusSpinner.setVisibility(View.GONE);
                orderStatusLayout.setVisibility(View.GONE);


                // Today's date in dd-MM-yyyy prefills the move date and both CC dates when those
                // fields are shown.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c);

                // Each flag is compared with the text "1". Any other value, including "0", leaves
                // the field hidden.
                if (stageMoveArrayList.get(0).getDate().equals("1")) {
                    dateText.setVisibility(View.VISIBLE);
                    dateText.setText(formattedDate);
                }

                // The area starts at its ceiling, so leaving the prefilled value unchanged passes
                // the upper-bound check on Okay.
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

                // The bank spinner is filled from salesDB.getBankNameList only when this field is
                // flagged. Otherwise the hidden spinner gets no adapter.
                if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                    bankNameSpinner.setVisibility(View.VISIBLE);
                    bankNameLayout.setVisibility(View.VISIBLE);

                    // The placeholder goes in at index 0 of both lists, keeping them aligned with
                    // the spinner so selectedBankPosition indexes both. With three banks in
                    // salesDB the spinner shows four entries, and position 2 sends the second
                    // bank's code.
                    bankNameArrayList.add("Select Bank Name");
                    bankCodeArrayList.add("Select Bank Name");

                    ArrayList<BankModel> arrayList = new ArrayList<>();

                    arrayList = salesDB.getBankNameList();

                    for (int i = 0; i < arrayList.size(); i++) {
                        bankNameArrayList.add("" + arrayList.get(i).getName());
                        bankCodeArrayList.add("" + arrayList.get(i).getCode());
                    }

                    ArrayAdapter<String> bankNameAdapter = new ArrayAdapter<>(context, R.layout.spinner_item_layout, bankNameArrayList);
                    bankNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    bankNameSpinner.setAdapter(bankNameAdapter);
                }

                if (stageMoveArrayList.get(0).getBranchName().equals("1")) {
                    branchNameEditText.setVisibility(View.VISIBLE);
                }

                // The listener is attached even when the spinner stays hidden. It only records the
                // chosen position and logs the matching name and code.
                bankNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedBankPosition[0] = position;
                        Log.e("Position:", "" + selectedBankPosition[0]);
                        Log.e("Name:", "" + bankNameArrayList.get(position));
                        Log.e("Code:", "" + bankCodeArrayList.get(position));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                final int lambdaDate = finalDate;
                final int lambdaMonth = finalMonth;
                final int lambdaYear = finalYear;

                // Earliest selectable date is the sales creation date
                Calendar cal = Calendar.getInstance();
                // Only month, day and year are replaced, so cal keeps the current time of day. The
                // minimum is that time on the creation day.
                cal.set(Calendar.MONTH, lambdaMonth);
                cal.set(Calendar.DAY_OF_MONTH, lambdaDate);
                cal.set(Calendar.YEAR, lambdaYear);


                dateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each picker opens on the day held in myCalendar, which is today until a
                        // date has been picked in any of the three fields.
                        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                                date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                        // Picks are limited to the span from the sales creation day up to now.
                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        // The button colours are set after show() because the dialog's buttons are
                        // built when it is first shown.
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE)
                                .setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));

                        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE)
                                .setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    }
                });
                ccDateEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                                ccDate, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE)
                                .setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));

                        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE)
                                .setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    }
                });
                ccSentDateEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                                ccSentDate, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE)
                                .setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));

                        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE)
                                .setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    }
                });

                final String finalFarmerArea = farmerArea;
                // Checks run in a fixed order. The first failure shows a toast and returns,
                // leaving the dialog open, so the dialog is dismissed only after a move has been
                // attempted.
                okay_text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (stageMoveArrayList.get(0).getDate().equals("1")) {
                            if (dateText.getText().toString().equals("")) {
                                Toast.makeText(context, "Select the date", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        if (stageMoveArrayList.get(0).getArea().equals("1")) {
                            if (areaText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Area", Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                String areaString = areaText.getText().toString();
                                // The area is compared as a float against finalFarmerArea. With a
                                // ceiling of "2.5", "0" is rejected as invalid, "3" as too large,
                                // and "2" passes.
                                if (Float.parseFloat(areaString) <= 0) {
                                    Toast.makeText(context, "Enter Valid Area", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (Float.parseFloat(areaString) > Float.parseFloat(finalFarmerArea)) {
                                    Toast.makeText(context, "Area Must be Lesser than or Equal to Previous Entered Value", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }

                        if (stageMoveArrayList.get(0).getAmount().equals("1")) {
                            if (amountText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Valid Amount", Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                String amountString = amountText.getText().toString();
                                // The amount is parsed as an int and rejected when it equals zero.
                                // "0" and "000" both fail, while "150" passes.
                                if (("" + Integer.parseInt(amountString)).equals("0")) {
                                    Toast.makeText(context, "Enter Valid Amount", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }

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
                        // Position 0 is the placeholder, so this check demands a real bank choice.
                        if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                            if (selectedBankPosition[0] == 0) {
                                Toast.makeText(context, "Select Bank Name", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        if (stageMoveArrayList.get(0).getBranchName().equals("1")) {
                            if (branchNameEditText.getText().toString().equals("")) {
                                Toast.makeText(context, "Enter Branch Name", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        // With a connection the move is posted to the server. Without one it is
                        // queued locally, and when that succeeds with area flagged a tracker row is
                        // written so a later move can read the new area as its ceiling.
                        if (Utils.isInternetAvailable(context)) {
                            // Online, the row is removed only later, when the server reply reports
                            // success.
                            sendworkorder(position, currentStageId, nextStageMoveId, currentSalesId, currentTypeId);
                        } else {
                            sendworkorderoffline(position, currentStageId, nextStageMoveId, currentSalesId, currentTypeId);

                            // sendworkorderoffline runs its database work before returning, so the
                            // flag reflects the insert just attempted.
                            if (offlineMoveQueued && stageMoveArrayList.get(0).getArea().equals("1")) {

                                ArrayList<StageTracker> trackerArrayList = new ArrayList<>();

                                String nextStage;
                                // The target stage mirrors the send methods' mapping, so a
                                // next-stage id of "0" is recorded as stage 100. This local
                                // nextStage hides the field of the same name.
                                if (nextStageMoveId.equals("0")) {
                                    nextStage = "100";
                                } else {
                                    nextStage = nextStageMoveId;
                                }

                                StageTracker stageTrackerModel = new StageTracker();

                                stageTrackerModel.setSalesId(currentSalesId);
                                stageTrackerModel.setSalesStage(nextStage);
                                stageTrackerModel.setSalesArea(areaText.getText().toString());

                                trackerArrayList.add(stageTrackerModel);
                                salesDB.insertStageTrackings(trackerArrayList);

                            }
                        }
                        dialog.dismiss();
                    }
                });

                cancel_text.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });
    }

    /**
     * Formats myCalendar as dd-MM-yyyy with Locale.US and writes it into dateText.
     */
    private void updateLabel() {
        String myFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        dateText.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Queues a stage move without a network. It builds a JSON object from the flagged dialog
     * fields and stores it with the user's api code, both stage ids, the sales id, the type and a
     * timestamp through salesDB.insertsaleslistoffline. On success it removes the row and calls
     * salesDB.updatesaleslist with the new stage.
     */
    private void sendworkorderoffline(int position, String fromstageid, String tostageid, String salesid, String type) {

        String tostage, fromstage, cuserapicode, currentsalesid, ctypeid;
        int currentpostion;
        // Reset before every attempt, so a JSONException or a failed insert leaves it false.
        offlineMoveQueued = false;

        // A next-stage id of "0" is stored as stage "100", and any other id passes through
        // unchanged.
        if (tostageid.equals("0")) {
            tostage = "100";
        } else {
            tostage = tostageid;
        }


        // sessions is assigned in MyViewHolder's constructor, so this needs at least one holder to
        // exist, which any tap on a row implies.
        HashMap<String, String> user = sessions.getUserDetails();
        cuserapicode = user.get("apicode");


        fromstage = fromstageid;
        currentpostion = position;
        currentsalesid = salesid;
        ctypeid = type;


        // Local time of the move in yyyy-MM-dd HH:mm:ss, stored with the queued row.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str_date = sdf.format(new Date());


        Map<String, String> params = new HashMap<String, String>();

        params.put("date", "" + Utils.showDBDate(dateText.getText().toString()));
        params.put("area", "" + areaText.getText().toString());

        Log.e("Params", "" + params.toString());

        String totalDatas = "", addData = "";

        // Free-text field values are escaped before being placed in the JSON literal. If the JSON
        // still fails to parse, the JSONException is caught below and nothing is stored.
        try {


            // Fields are appended in the same order as the dialog checks. Date is the only one
            // written without a leading comma. Dates are converted from dd-MM-yyyy through
            // Utils.showDBDate, and the bank entry stores the code at selectedBankPosition, not
            // the name.
            if (stageMoveArrayList.get(0).getDate().equals("1")) {
                addData = "\"date\"" + ":" + "\"" + Utils.showDBDate(dateText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getArea().equals("1")) {
                addData += "," + "\"area\"" + ":" + "\"" + areaText.getText().toString() + "\"";
            }
            if (stageMoveArrayList.get(0).getAmount().equals("1")) {
                addData += "," + "\"amount\"" + ":" + "\"" + amountText.getText().toString() + "\"";
            }
            if (stageMoveArrayList.get(0).getBenificiaryNumber().equals("1")) {
                addData += "," + "\"benificiary_no\"" + ":" + "\"" + Utils.jsonEscape(beneficiaryNumberEditText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getApplicationNumber().equals("1")) {
                addData += "," + "\"application_no\"" + ":" + "\"" + Utils.jsonEscape(applicationNumberEditText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getGeoTaggerName().equals("1")) {
                addData += "," + "\"geotagger_name\"" + ":" + "\"" + Utils.jsonEscape(geoTaggerNameEditText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getGeoTaggerNumber().equals("1")) {
                addData += "," + "\"geotagger_mobile_no\"" + ":" + "\"" + Utils.jsonEscape(geoTaggerNumberEditText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getFarmerRep().equals("1")) {
                addData += "," + "\"farmer_representative_geotagging\"" + ":" + "\"" + Utils.jsonEscape(farmerNameEditText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getRegisterNumber().equals("1")) {
                addData += "," + "\"reg_no_mpfsts\"" + ":" + "\"" + Utils.jsonEscape(registerNumberEditText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getFarmerOrderNumber().equals("1")) {
                addData += "," + "\"farmer_order_no\"" + ":" + "\"" + Utils.jsonEscape(farmerOrderNumberEditText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getFarmerSAPNumber().equals("1")) {
                addData += "," + "\"farmer_sap_no\"" + ":" + "\"" + Utils.jsonEscape(farmerSAPCodeEditText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getWorkOrderNumber().equals("1")) {
                addData += "," + "\"work_order_no\"" + ":" + "\"" + Utils.jsonEscape(workOrderNumberEditText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getCcDate().equals("1")) {
                addData += "," + "\"cc_date\"" + ":" + "\"" + Utils.showDBDate(ccDateEditText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getCcNumber().equals("1")) {
                addData += "," + "\"cc_no\"" + ":" + "\"" + Utils.jsonEscape(ccNumberEditText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getCcDateSent().equals("1")) {
                addData += "," + "\"date_cc_sent_sbu_office\"" + ":" + "\"" + Utils.showDBDate(ccSentDateEditText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getCropSpacing().equals("1")) {
                addData += "," + "\"crop_spacing\"" + ":" + "\"" + Utils.jsonEscape(cropSpacingEditText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                addData += "," + "\"bank_name\"" + ":" + "\"" + bankCodeArrayList.get(selectedBankPosition[0]) + "\"";
            }

            if (stageMoveArrayList.get(0).getBranchName().equals("1")) {
                addData += "," + "\"branch_name\"" + ":" + "\"" + Utils.jsonEscape(branchNameEditText.getText().toString()) + "\"";
            }
            // When the date is not flagged the text starts with a comma, which is dropped. With
            // only area 2 and amount 500 flagged, ,"area":"2","amount":"500" becomes
            // {"area":"2","amount":"500"}. With no field flagged the object is {}.
            if (addData.startsWith(",")) {
                addData = addData.substring(1);
            }

            totalDatas = "{" + addData + "}";

            // Parsing and then calling toString stores the object as org.json re-serializes it,
            // not the hand-built text.
            JSONObject jsonObj = new JSONObject(totalDatas);
            
            Boolean inserted = salesDB.insertsaleslistoffline(cuserapicode, fromstage, tostage, currentsalesid, ctypeid, str_date, jsonObj.toString());

            if (inserted) {
                offlineMoveQueued = true;
                Utils.ShowToast(context, "Saleslist Offline Inserted Success");

                // The row is removed from the adapter before the local stage update, using the
                // position captured at bind time.
                removeItem(currentpostion);
                Boolean updated = salesDB.updatesaleslist(tostage, fromstage, currentsalesid, ctypeid);

                if (updated) {
                    Utils.ShowToast(context, "Saleslist Offline Updated Success");
                } else {
                    Utils.ShowToast(context, "Some Error Occured");
                }

            } else {
                Utils.ShowToast(context, "Some Error Occured");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a delete request for one sale with the user's api code and shows the server's message.
     * The adapter's lists are not changed here, whatever the reply.
     */
    private void senddeleterequest(final int position, final String salesid) {
        String url, cuserapicode, currentsalesid;


        HashMap<String, String> user = sessions.getUserDetails();
        cuserapicode = user.get("apicode");
        currentsalesid = salesid;


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str_date = sdf.format(new Date());


        url = sessions.getBaseUrl() + "/api/sales_delete_request";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    Log.v("Response DeleteReq", response.toString());
                    try {

                        JSONObject jsonObjectres = new JSONObject(response);


                        // Both success 1 and 0 show the server's message text, and any other
                        // number shows Try Again. A missing key or a non-JSON reply lands in the
                        // catch, which toasts the exception.
                        int success = jsonObjectres.getInt("success");

                        if (success == 1) {

                            String msg = jsonObjectres.getString("message");
                            Utils.ShowToast(context, "" + msg);

                        } else if (success == 0) {

                            String msg = jsonObjectres.getString("message");
                            Utils.ShowToast(context, "" + msg);

                        } else {
                            Utils.ShowToast(context, "Try Again");

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Utils.ShowToast(context, "Try Again No Response");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                Utils.ShowToast(context, " " + error);


            }
        }) {
            // Volley calls getParams when it builds the POST body and sends the map form-encoded.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("api_code", cuserapicode);
                params.put("sales_id", currentsalesid);
                // Only a copy without api_code is logged, while the request itself still carries
                // it.
                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("api_code");
                Log.v("params", "" + loggedParams.toString());

                return params;
            }
        };
        // The request is handed to MySingleton and the method returns at once. The reply arrives
        // later in the listeners above.
        MySingleton.getmInstance(context).addToRequest(stringRequest);
    }

    /**
     * Posts a stage move to the server, from the tapped row's stage to nextStageMoveId, with every
     * flagged dialog field as a form parameter. The row is removed only when the reply reports
     * success.
     */
    private void sendworkorder(final int position, String fromstageid, String tostageid,
                               String salesid, String typeid) {

        String url, tostage, fromstage, cuserapicode, currentsalesid, currenttypeid;

        // Uses the same "0" to "100" mapping as the offline path.
        if (tostageid.equals("0")) {
            tostage = "100";
        } else {
            tostage = tostageid;
        }


        HashMap<String, String> user = sessions.getUserDetails();
        cuserapicode = user.get("apicode");


        fromstage = fromstageid;
        // position was captured at bind time and may be stale by the time the reply arrives; the
        // row is found by the sales id read when it was tapped.
        PreworkorderModel found = null;
        // Searches contactList, the full list, so the row is found even when a search hides it.
        // The first row with a matching sales id wins, and found stays null when none matches.
        for (PreworkorderModel row : contactList) {
            if (row.getSid() != null && row.getSid().equals(salesid)) { found = row; break; }
        }
        final PreworkorderModel currentitem = found;
        currentsalesid = salesid;
        currenttypeid = typeid;


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String str_date = sdf.format(new Date());


        url = sessions.getBaseUrl() + "api/sales_stage_update";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    Log.e("Response stageupdate", response);
                    try {

                        JSONObject jsonObjectres = new JSONObject(response);


                        int success = jsonObjectres.getInt("success");

                        // On success the row leaves the visible list through removeItem, or only
                        // the full list when the current search hides it. A reply of success 0
                        // shows the server's message and keeps the row.
                        if (success == 1) {

                            String msg = jsonObjectres.getString("message");
                            Utils.ShowToast(context, "" + msg);

                            // Looks up the row again, since the list may have changed while the
                            // request was pending.
                            int currentindex = contactListFiltered.indexOf(currentitem);
                            if (currentindex != -1) {
                                removeItem(currentindex);
                            } else {
                                contactList.remove(currentitem);
                            }

                        } else if (success == 0) {

                            String msg = jsonObjectres.getString("message");
                            Utils.ShowToast(context, "" + msg);

                        } else {
                            Utils.ShowToast(context, "Try Again");

                        }

                    } catch (JSONException e) {
                        // A reply that is not JSON, or that lacks success, shows the exception
                        // text in a long toast and keeps the row.
                        e.printStackTrace();
                        Toast.makeText(context, "" + e, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Utils.ShowToast(context, "Try Again No Response");
                }

            }
        }, new Response.ErrorListener() {
            // Network and HTTP errors only log and toast. The row stays, and nothing is queued
            // offline.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", error.toString());
                Utils.ShowToast(context, " " + error);


            }
        }) {
            // getParams runs when Volley builds the body, after sendworkorder has returned. The
            // field values are therefore read from the dialog views held in the adapter fields at
            // that moment.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<String, String>();
                params.put("api_code", cuserapicode);
                params.put("stage_from", fromstage);
                params.put("stage_to", tostage);
                params.put("sales_id", currentsalesid);
                params.put("type", currenttypeid);
                params.put("entry_date", str_date);
                // A fixed device type is sent with every online move.
                params.put("device_type", "2");


                // Parameter keys and date conversions match the offline JSON keys, so both paths
                // describe a move with the same names.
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
                // The code at the chosen position is sent, not the bank name shown in the spinner.
                if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                    params.put("bank_name", "" + bankCodeArrayList.get(selectedBankPosition[0]));
                }
                if (stageMoveArrayList.get(0).getBranchName().equals("1")) {
                    params.put("branch_name", "" + branchNameEditText.getText().toString());
                }

                Map<String, String> loggedParams = new HashMap<String, String>(params);
                loggedParams.remove("api_code");
                Log.e("params", "" + loggedParams.toString());

                return params;
            }
        };
        MySingleton.getmInstance(context).addToRequest(stringRequest);
    }

    /**
     * The count follows contactListFiltered, so a search shrinks what RecyclerView shows.
     */
    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    /**
     * Packs today's year, zero-based month and day of month into a Bundle under the keys year,
     * month and day.
     */
    private Bundle dateDialog() {
        Calendar calender;
        calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        return args;
    }

    @Override
    public Filter getFilter() {
        // performFiltering runs on a worker thread and only builds the result list.
        // publishResults then assigns that list on the main thread and redraws.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query and the row fields are both lowercased, so matching ignores case.
                String charString = charSequence.toString().toLowerCase();
                List<PreworkorderModel> resultList;
                // An empty query publishes contactList itself, not a copy, which makes the two
                // fields the same object again. removeItem checks that identity so it does not
                // remove a row from the same list twice.
                if (charString.isEmpty()) {
                    resultList = contactList;
                } else {
                    List<PreworkorderModel> filteredList = new ArrayList<>();
                    for (PreworkorderModel row : contactList) {

                        // A row stays when any of aadhar, name, phone, crop, dealer or location
                        // contains the query. For example, the query "98" keeps every row where
                        // one of those fields contains 98.
                        if (row.getAadhar().toLowerCase().contains(charString) || row.getName().toLowerCase().contains(charString) ||
                                row.getPhone().toLowerCase().contains(charString) ||
                                row.getCrop().toLowerCase().contains(charString) || row.getDealer().toLowerCase().contains(charString)
                                || row.getLocation().toLowerCase().contains(charString)) {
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
                // Swapping the list and calling notifyDataSetChanged rebinds every row, so the
                // positions captured by the click listeners index the new visible list.
                contactListFiltered = (ArrayList<PreworkorderModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The row is removed from contactListFiltered and, when a filter is active (a separate copy),
     * from contactList too, so it does not come back when the query is cleared.
     */
    public void removeItem(int position) {
        // The removed object is then passed to contactList.remove, so the full list loses that
        // same row rather than whatever sits at the same index.
        PreworkorderModel removed = contactListFiltered.remove(position);
        if (contactListFiltered != contactList) {
            contactList.remove(removed);
        }
        // notifyItemRemoved reports the single removal, and notifyDataSetChanged then rebinds
        // every row so the listeners capture their new positions. A row that was at 5 is bound
        // again at 4.
        notifyItemRemoved(position);
        notifyDataSetChanged();
        // Emptying the visible list leaves the screen for MGardaDorActivity.
        if (contactListFiltered.size() == 0) {

            closeActivity();
        }

    }

    /**
     * CLEAR_TOP finishes any activities above an existing MGardaDorActivity in the task
     * instead of stacking a new copy on top.
     */
    private void closeActivity() {
        Intent intent = new Intent(context, MGardaDorActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Callback type for a chosen row. An instance is passed to the constructor and kept in
     * listener.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(PreworkorderModel contact);
    }

    /**
     * Holds one row's text views, and selectoption is the view that takes taps and long taps.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView name, location, crop, phone, dealer, selectoption, aadhar;

        public MyViewHolder(View view) {
            super(view);

            name = view.findViewById(R.id.farmername);
            location = view.findViewById(R.id.location);
            crop = view.findViewById(R.id.crop);
            dealer = view.findViewById(R.id.dealer);
            phone = view.findViewById(R.id.mobile);
            aadhar = view.findViewById(R.id.aadharnumber);
            selectoption = view.findViewById(R.id.selectoption);

            // Every new holder also reassigns the adapter's sessions and salesDB, each built from
            // the adapter's context.
            sessions = new SessionManagement(context);
            salesDB = new SalesDB(context);
        }

    }


}
