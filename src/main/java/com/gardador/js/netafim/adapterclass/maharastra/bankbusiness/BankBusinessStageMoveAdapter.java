/*
 * Lists pending sales records, lets the user narrow them by a text query, and lets the user move
 * one record to a target stage through a confirmation dialog. The dialog's fields come from a
 * stage-move config row read from SalesDB: a field is shown, checked and sent only when its flag
 * is "1". On confirm, the move is either posted to the server with Volley or, with no network,
 * stored as a JSON string in SalesDB together with a local update of the sales list. A successful
 * move removes the row, and when the last row goes the list activity is reopened. The dialog's
 * views are kept in instance fields that the click handlers, the date callbacks and both send
 * methods share, so they always read the most recently opened dialog.
 */
package com.gardador.js.netafim.adapterclass.maharastra.bankbusiness;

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
import com.gardador.js.netafim.maharastra.bank.BankBusinessActivity;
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
 * RecyclerView adapter over a full list and a filtered list. Rows are drawn from the filtered
 * list, and positions passed to the dialog and send methods index into it.
 */
public class BankBusinessStageMoveAdapter extends RecyclerView.Adapter<BankBusinessStageMoveAdapter.MyViewHolder> implements Filterable {
    private Context context;
    /**
     * Full list that the filter searches. It starts as the same object as contactListFiltered.
     */
    private List<PreworkorderModel> contactList;
    /**
     * Rows currently shown. publishResults replaces it with a new list, or with contactList itself
     * for an empty query. removeItem compares the two references to tell these cases apart.
     */
    private List<PreworkorderModel> contactListFiltered;
    private ContactsAdapterListener listener;
    /**
     * Dialog input views. They are looked up again each time a row's dialog opens, and the date
     * callbacks and both send methods read whatever views were last assigned.
     */
    EditText areaText;
    EditText dateText;
    EditText amountText;
    EditText beneficiaryNumberEditText;
    EditText applicationNumberEditText;
    EditText geoTaggerNameEditText;
    EditText geoTaggerNumberEditText;
    EditText farmerNameEditText;
    private EditText registerNumberEditText;
    private EditText farmerOrderNumberEditText;
    private EditText farmerSAPCodeEditText;
    private EditText workOrderNumberEditText;
    private EditText ccDateEditText;
    private EditText ccNumberEditText;
    private EditText ccSentDateEditText;
    private EditText branchNameEditText;
    private EditText cropSpacingEditText;
    /**
     * Assigned in each MyViewHolder constructor, not in the adapter constructor. sendworkorder and
     * sendworkorderoffline dereference it, so at least one holder must exist before a move is
     * sent, which always holds once a row has been clicked.
     */
    SessionManagement sessions;
    /**
     * Created in the constructor and replaced again in every MyViewHolder constructor.
     */
    SalesDB salesDB;
    /**
     * Only used to word the dialog question. A null or empty value gives a generic question.
     */
    String nextStage = "";
    String currentId = "";
    /**
     * Target stage id passed to both send paths and to the offline stage tracker. The value "0" is
     * mapped to "100" before use.
     */
    String nextStageMoveId = "";
    String nextId = "";
    /**
     * One calendar shared by all three date pickers. A date picked in one field becomes the
     * starting date for the next picker opened, whichever field it belongs to.
     */
    final Calendar myCalendar = Calendar.getInstance();
    /**
     * Reloaded on every row click. Only element 0 is read: its flag getters decide which fields
     * the dialog shows, validates and sends.
     */
    ArrayList<StageMove> stageMoveArrayList = new ArrayList<>();
    ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();
    /**
     * Parallel to bankCodeArrayList. Index i holds the name whose code is at index i, and index 0
     * is the "Select Bank Name" placeholder in both lists.
     */
    final ArrayList<String> bankNameArrayList = new ArrayList<>();
    final ArrayList<String> bankCodeArrayList = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Set by sendworkorderoffline to true only after the offline insert returns true. The confirm
     * handler reads it right after that call to decide whether to write a stage tracker row.
     */
    private boolean offlineMoveStored;
    private Spinner bankNameSpinner;
    /**
     * A one-element array so the spinner's anonymous listener can write the selection. Position 0
     * is the placeholder and is rejected on confirm.
     */
    final int selectedBankPosition[] = new int[1];
    private LinearLayout bankNameLayout;
    private Spinner orderStatusSpinner;
    private LinearLayout orderStatusLayout;

    /**
     * Keeps the caller's list as both the full and the shown list, so they stay the same object
     * until a non-empty filter runs.
     */
    public BankBusinessStageMoveAdapter(Context context, List<PreworkorderModel> contactList, ContactsAdapterListener listener, String nextStage, String currentId, String nextStageMoveId, String nextId) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
        this.nextStage = nextStage;
        this.currentId = currentId;
        this.nextId = nextId;
        this.nextStageMoveId = nextStageMoveId;

        salesDB = new SalesDB(context);
        // One progress dialog is reused for every online request.
        progressDialog = new ProgressDialog(context);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Each row uses the preworkorder_listitems layout. The holder looks up its views once.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.preworkorder_listitems, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Fills the six text views, then attaches a click handler that opens the stage-move dialog.
     * The handler captures the bind-time position. This holds because removeItem calls
     * notifyDataSetChanged, which rebinds every row with its new index.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        PreworkorderModel contact = contactListFiltered.get(position);
        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
        holder.crop.setText(contact.getCrop());
        holder.location.setText(contact.getLocation());
        holder.dealer.setText(contact.getDealer());
        holder.aadhar.setText(contact.getAadhar());

        holder.selectoption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("CurrentStage", "" + contactListFiltered.get(position).getCSid());
                Log.e("SalesId", "" + contactListFiltered.get(position).getSid());
                Log.e("TypeId", "" + contactListFiltered.get(position).getTypeid());
                // Loads the field-flag config for currentId with the literal "3". All later code
                // reads element 0, so this call must return at least one row.
                stageMoveArrayList = salesDB.getBankBusinessStageMove(currentId, "3");
                Log.e("stageMoveArrayList", "" + stageMoveArrayList.get(0).getArea());
                Log.e("stageMoveArrayList", "" + stageMoveArrayList.get(0).getDate());
                Log.e("stageMoveArrayList", "" + stageMoveArrayList.get(0).getAmount());
                final String currentStageId, currentSalesId;
                final String currentTypeId;

                // Stage, sales and type ids of the clicked record. They feed the tracker lookups
                // and both send paths.
                currentStageId = contactListFiltered.get(position).getCSid();
                currentSalesId = contactListFiltered.get(position).getSid();
                currentTypeId = contactListFiltered.get(position).getTypeid();
                Log.e("CID", "" + currentStageId);
                Log.e("currentSalesId", "" + currentSalesId);
                String farmerArea;
                stageTrackerArrayList = salesDB.getStageTracker(currentStageId, currentSalesId);
                // The area limit comes from the record itself at stage "1". At other stages it
                // comes from the first row of the initial stage tracker for this stage and sales
                // id, falling back to the record when no tracker row exists. The value prefills
                // the area field and is the upper bound checked on confirm.
                if (currentStageId.equals("1")) {
                    farmerArea = contactListFiltered.get(position).getSalesArea();
                } else {
                    ArrayList<StageTracker> trackerArrayList = salesDB.getStageTrackerInitial(currentStageId, currentSalesId);
                    if (!trackerArrayList.isEmpty()) {
                        farmerArea = trackerArrayList.get(0).getSalesArea();
                    } else {
                        farmerArea = contactListFiltered.get(position).getSalesArea();
                    }

                }
                Log.e("FA", farmerArea);
                // The record's creation timestamp, expected as "yyyy-MM-dd HH:mm:ss". It is split
                // into day, month and year to set the earliest date the pickers allow.
                String d1 = contactListFiltered.get(position).getSalesCreatedDate();

                int finalDate = 0;
                int finalMonth = 0;
                int finalYear = 0;
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date newDate = null;
                try {
                    newDate = spf.parse(d1);
                    spf = new SimpleDateFormat("dd");
                    String convertedDate = spf.format(newDate);
                    spf = new SimpleDateFormat("MM");
                    String convertedMonth = spf.format(newDate);
                    spf = new SimpleDateFormat("yyyy");
                    String convertedYear = spf.format(newDate);
                    finalDate = Integer.parseInt(convertedDate);
                    // Calendar months start at zero, so a month text of "03" becomes 2. If parsing
                    // throws ParseException, all three values stay 0.
                    finalMonth = Integer.parseInt(convertedMonth) - 1;
                    finalYear = Integer.parseInt(convertedYear);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The dialog is centred and the dim-behind flag is cleared. It cannot be cancelled
                // by back or an outside touch, so only the cancel or okay text closes it.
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

                final TextView okay_text = dialog.findViewById(R.id.okay_text);
                final TextView cancel_text = dialog.findViewById(R.id.cancel_text);
                final Dialog dialog1 = dialog;
                cancel_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                    }
                });

                areaText = dialog.findViewById(R.id.area);
                dateText = dialog.findViewById(R.id.date);
                amountText = dialog.findViewById(R.id.amount);
                beneficiaryNumberEditText = dialog.findViewById(R.id.benififciary_number);
                applicationNumberEditText = dialog.findViewById(R.id.application_number);
                geoTaggerNameEditText = dialog.findViewById(R.id.geotagger_name);
                geoTaggerNumberEditText = dialog.findViewById(R.id.geotagger_number);
                farmerNameEditText = dialog.findViewById(R.id.farmer_name);

                TextView messageText = dialog.findViewById(R.id.message_text);

                registerNumberEditText = dialog.findViewById(R.id.register_number);
                farmerOrderNumberEditText = dialog.findViewById(R.id.farmer_order_number);
                farmerSAPCodeEditText = dialog.findViewById(R.id.farmer_sap_code);
                workOrderNumberEditText = dialog.findViewById(R.id.work_order_number);
                ccDateEditText = dialog.findViewById(R.id.cc_date);
                ccNumberEditText = dialog.findViewById(R.id.cc_number);
                ccSentDateEditText = dialog.findViewById(R.id.cc_sent_date);
                cropSpacingEditText = dialog.findViewById(R.id.crop_spacing);
                bankNameSpinner = dialog.findViewById(R.id.bank_name);
                branchNameEditText = dialog.findViewById(R.id.branch_name);
                bankNameLayout = dialog.findViewById(R.id.bank_name_layout);
                orderStatusSpinner = dialog.findViewById(R.id.order_status_spinner);
                orderStatusLayout = dialog.findViewById(R.id.order_status_layout);
                // The order status row is always hidden in this flow.
                orderStatusSpinner.setVisibility(View.GONE);
                orderStatusLayout.setVisibility(View.GONE);

                if (nextStage == null || nextStage.equals("")) {
                    messageText.setText("Do You Want To Move To Next Stage ?");
                } else {
                    messageText.setText("Do You Want To Move To " + nextStage + " ?");
                }

                // Every optional field starts hidden. The flag checks below reveal only those
                // whose config flag is "1".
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

                // Clears the bank lists so that reopening a dialog does not append a second copy
                // of the placeholder and bank names.
                bankNameArrayList.clear();
                bankCodeArrayList.clear();

                Date c = Calendar.getInstance().getTime();

                // Today's date in dd-MM-yyyy, the same pattern the date callbacks write. Every
                // date field therefore holds one format when it is later passed to
                // Utils.showDBDate.
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c);
                // A flag shows its field only when it equals "1" exactly. Any other value leaves
                // the field hidden, unchecked and unsent.
                if (stageMoveArrayList.get(0).getDate().equals("1")) {
                    dateText.setVisibility(View.VISIBLE);
                    dateText.setText(formattedDate);
                }
                // The area field is prefilled with the limit, so confirming without editing passes
                // the upper-bound check.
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
                if (stageMoveArrayList.get(0).getCropSpacing().equals("1")) {
                    cropSpacingEditText.setVisibility(View.VISIBLE);
                }
                // The placeholder goes in first, so the bank at index i of getBankNameList lands
                // at spinner position i+1 in both parallel lists.
                if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                    bankNameSpinner.setVisibility(View.VISIBLE);
                    bankNameLayout.setVisibility(View.VISIBLE);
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

                // Only records the chosen position. The bank code is looked up from
                // bankCodeArrayList at send time.
                bankNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        selectedBankPosition[0] = pos;
                        Log.e("Position:", "" + selectedBankPosition[0]);
                        Log.e("Name:", "" + bankNameArrayList.get(pos));
                        Log.e("Code:", "" + bankCodeArrayList.get(pos));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });


                int finalDate1 = finalDate;
                int finalMonth1 = finalMonth;
                int finalYear1 = finalYear;
                // earliest selectable date is the sales creation date
                final Calendar cal = Calendar.getInstance();
                // Month, day and year come from the creation date. The time of day stays at the
                // current time, and that full instant is the picker's minimum.
                cal.set(Calendar.MONTH, finalMonth1);
                cal.set(Calendar.DATE, finalDate1);
                cal.set(Calendar.YEAR, finalYear1);

                // The picker opens at myCalendar's date, which is today or the last date picked in
                // any of the three fields. Its range runs from the creation date to now. The
                // bounds and button colours are applied after show().
                dateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                                date,
                                myCalendar.get(Calendar.YEAR),
                                myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();

                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));


                    }
                });
                // Same range and starting date as the main date picker. The chosen value goes to
                // the CC date field through ccDate.
                ccDateEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                                ccDate,
                                myCalendar.get(Calendar.YEAR),
                                myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();

                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));

                    }
                });
                // Same range and starting date as the other pickers. The chosen value goes to the
                // CC sent date field through ccSentDate.
                ccSentDateEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                                ccSentDate,
                                myCalendar.get(Calendar.YEAR),
                                myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();

                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));

                    }
                });
                String finalFarmerArea = farmerArea;
                final Dialog dialog2 = dialog;
                // Checks the shown fields in a fixed order. The first failure shows a toast and
                // returns, leaving the dialog open with its input. Only when every check passes is
                // the move sent and the dialog dismissed.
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
                                String gottenValue = areaText.getText().toString();
                                // Area must be above zero and at most the limit. With a limit of
                                // "2.5", an entry of "3" is rejected, while "2.5" and "0.5" pass.
                                if (Float.parseFloat(gottenValue) <= 0) {
                                    Toast.makeText(context, "Enter Valid Area", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (Float.parseFloat(gottenValue) > Float.parseFloat(finalFarmerArea)) {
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
                                String gottenValue = amountText.getText().toString();
                                // The amount is parsed as an int and only zero is rejected, so "0"
                                // and "000" both fail and "900" passes.
                                int enteredAmount = Integer.parseInt(gottenValue);
                                if ((""+enteredAmount).equals("0") ) {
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
                        if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                            // Position 0 is the placeholder, so a bank must be picked from the
                            // spinner.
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


                            // The network check picks the path. Online, the server stores the
                            // move, and the row is removed later in the response callback.
                            // Offline, the move is stored locally and the row is removed right
                            // away.
                            if (Utils.isInternetAvailable(context)) {
                            sendworkorder(position, currentStageId, nextStageMoveId, currentSalesId, currentTypeId);
                        } else {

                            sendworkorderoffline(position, currentStageId, nextStageMoveId, currentSalesId, currentTypeId);
                            // Offline only, once the move itself is stored and only when area is
                            // asked for, the entered area is stored against the target stage for
                            // this sales id. When online, the server receives it instead.
                            if (offlineMoveStored && stageMoveArrayList.get(0).getArea().equals("1")) {
                                ArrayList<StageTracker> trackerArrayList = new ArrayList<>();
                                String nextStage;
                                // Same "0" to "100" mapping as the send methods, so the tracker
                                // row's stage matches the stage stored with the move. This local
                                // shadows the nextStage field.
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
                        // Runs on both paths. Online, it closes the dialog before the asynchronous
                        // request has answered.
                        dialog2.dismiss();
                    }
                });

            }
        });

    }

    /**
     * Removes from the shown list and, when a filter has swapped in a separate list, from
     * contactList too. notifyDataSetChanged rebinds every row, so click listeners pick up the shifted
     * positions. When the last row goes, the list activity is reopened.
     */
    public void removeItem(int position) {
        PreworkorderModel removedItem = contactListFiltered.remove(position);
        if (contactList != contactListFiltered) {
            contactList.remove(removedItem);
        }
        notifyItemRemoved(position);
        notifyDataSetChanged();
        if (contactListFiltered.size() == 0) {
            closeActivity();
        }
    }

    /**
     * Writes the picked day into the shared myCalendar, then formats it as dd-MM-yyyy with
     * Locale.US into the main date field.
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
     * Same as date, but the result goes to the CC date field.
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
     * Same as date, but the result goes to the CC sent date field.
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
     * Posts the move to api/sales_stage_update with Volley while a blocking progress dialog shows.
     * The request carries the fixed keys (api code, from and to stage, sales id, type, entry
     * timestamp, device type) plus one key for each flagged field. The row is removed only when
     * the server answers with success 1.
     */
    private void sendworkorder(final int position, final String fromstageid, String tostageid, String salesid, final String typeid) {


        String tostage;
        // A target stage of "0" is sent as "100". Any other id is sent unchanged.
        if (tostageid.equals("0")) {
            tostage = "100";
        } else {
            tostage = tostageid;
        }
        // The user's api code comes from the session. This relies on sessions having been set by a
        // view holder.
        HashMap<String, String> user = sessions.getUserDetails();
        final String cuserapicode = user.get("apicode");
        final String fromstage = fromstageid;
        final int currentpostion = position;
        final String currentsalesid = salesid;
        final String currenttypeid = typeid;
        final String finaltostage = tostage;


        progressDialog.setMessage("Loading..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        final StringRequest stringRequest;

        // The entry timestamp is taken when the request is built, not when Volley sends it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String str_date = sdf.format(new Date());

        stringRequest = new StringRequest(Request.Method.POST, sessions.getBaseUrl() + "api/sales_stage_update",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null) {
                            Log.e("Response stageupdate", response);
                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                // A success of 1 shows the server message and removes the row, 0
                                // shows the server message only, and any other value shows "Try
                                // Again". A missing key or malformed body goes to the
                                // JSONException catch, which shows the exception text.
                                int success = jsonObjectres.getInt("success");
                                if (success == 1) {
                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(context, "" + msg);

                                    // Uses the position captured when the dialog opened.
                                    removeItem(currentpostion);

                                } else if (success == 0) {
                                    String msg = jsonObjectres.getString("message");
                                    Utils.ShowToast(context, "" + msg);

                                } else {
                                    Utils.ShowToast(context, "Try Again");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context,""+e,Toast.LENGTH_LONG).show();
                            } finally {
                                // Dismisses the progress dialog whether parsing succeeded or
                                // threw.
                                progressDialog.dismiss();
                            }
                        } else {

                        Utils.ShowToast(context,"Try Again No Response");
                        }

                    }
                }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {

                Log.v("Error", error.toString());
                // Network and HTTP errors close the progress dialog and show the error text. The
                // row stays in the list.
                progressDialog.dismiss();
                Utils.ShowToast(context, " " + error);

            }
        }) {
            // Volley calls this when it builds the request body, so field values are read then,
            // from the views held in the instance fields. Each key is guarded by the same flag
            // that made its field visible and validated.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                params.put("api_code", cuserapicode);
                params.put("stage_from", fromstage);
                params.put("stage_to", finaltostage);
                params.put("sales_id", currentsalesid);
                params.put("type", currenttypeid);
                params.put("entry_date", str_date);
                params.put("device_type", "2");
                if (stageMoveArrayList.get(0).getDate().equals("1")) {
                    // Date fields hold dd-MM-yyyy text, and each one is passed through
                    // Utils.showDBDate before it is sent.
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

                if (stageMoveArrayList.get(0).getCropSpacing().equals("1")) {
                    params.put("crop_spacing", "" + cropSpacingEditText.getText().toString());
                }
                if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                    // Sends the code, not the name, found at the same index as the selected
                    // spinner position.
                    params.put("bank_name", "" + bankCodeArrayList.get(selectedBankPosition[0]));
                }
                if (stageMoveArrayList.get(0).getBranchName().equals("1")) {
                    params.put("branch_name", "" + branchNameEditText.getText().toString());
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
                Log.e("params",""+params.toString());
                return params;
            }
        };

        // Queues the request on the app-wide Volley queue. The callbacks above run when it
        // completes.
        MySingleton.getmInstance(context).addToRequest(stringRequest);

    }

    /**
     * Offline path. It builds a JSON object string from the flagged fields and stores it through
     * insertBankBusinesslistoffline together with the move's ids and a timestamp. When that
     * succeeds, it removes the row and updates the local sales list to the target stage.
     */
    private void sendworkorderoffline(final int position, final String fromstageid, String tostageid, String salesid, String type) {


        String tostage;
        // Same "0" to "100" target mapping as the online path.
        if (tostageid.equals("0")) {
            tostage = "100";
        } else {
            tostage = tostageid;
        }
        HashMap<String, String> user = sessions.getUserDetails();
        String cuserapicode = user.get("apicode");
        final String fromstage = fromstageid;
        final int currentpostion = position;
        final String currentsalesid = salesid;
        final String ctypeid = type;
        final String finaltostage = tostage;
        // Cleared first so a failed insert, or a JSON error, leaves it false for the caller.
        offlineMoveStored = false;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String str_date = sdf.format(new Date());
        String addData = "", totalDatas = "";
        // The pieces are joined by hand. Every field after the first adds a leading comma, and the
        // date field adds none.
        String start = "{", comma = ",", end = "}";
        try {

            // The date is the only entry added without a leading comma. When it is not flagged,
            // the text starts with a comma, which is stripped below.
            if (stageMoveArrayList.get(0).getDate().equals("1")) {
                addData = "\"date\":\"" + Utils.showDBDate(dateText.getText().toString()) + "\"";
            }
            if (stageMoveArrayList.get(0).getArea().equals("1")) {
                String area = "\"area\":\"" + areaText.getText().toString() + "\"";
                addData += comma + area;
            }
            if (stageMoveArrayList.get(0).getAmount().equals("1")) {
                String amount = "\"amount\":\"" + amountText.getText().toString() + "\"";
                addData += comma + amount;
            }
            if (stageMoveArrayList.get(0).getBenificiaryNumber().equals("1")) {
                String benificiary_no = "\"benificiary_no\":\"" + Utils.jsonEscape(beneficiaryNumberEditText.getText().toString()) + "\"";
                addData += comma + benificiary_no;
            }
            if (stageMoveArrayList.get(0).getApplicationNumber().equals("1")) {
                String application_no = "\"application_no\":\"" + Utils.jsonEscape(applicationNumberEditText.getText().toString()) + "\"";
                addData += comma + application_no;
            }
            if (stageMoveArrayList.get(0).getGeoTaggerName().equals("1")) {
                String geotagger_name = "\"geotagger_name\":\"" + Utils.jsonEscape(geoTaggerNameEditText.getText().toString()) + "\"";
                addData += comma + geotagger_name;
            }
            if (stageMoveArrayList.get(0).getGeoTaggerNumber().equals("1")) {
                String geotagger_mobile_no = "\"geotagger_mobile_no\":\"" + Utils.jsonEscape(geoTaggerNumberEditText.getText().toString()) + "\"";
                addData += comma + geotagger_mobile_no;
            }
            if (stageMoveArrayList.get(0).getFarmerRep().equals("1")) {
                String farmer_representative_geotagging = "\"farmer_representative_geotagging\":\"" + Utils.jsonEscape(farmerNameEditText.getText().toString()) + "\"";
                addData += comma + farmer_representative_geotagging;
            }
            if (stageMoveArrayList.get(0).getRegisterNumber().equals("1")) {
                String reg_no_mpfsts = "\"reg_no_mpfsts\":\"" + Utils.jsonEscape(registerNumberEditText.getText().toString()) + "\"";
                addData += comma + reg_no_mpfsts;
            }
            if (stageMoveArrayList.get(0).getFarmerOrderNumber().equals("1")) {
                String farmer_order_no = "\"farmer_order_no\":\"" + Utils.jsonEscape(farmerOrderNumberEditText.getText().toString()) + "\"";
                addData += comma + farmer_order_no;
            }
            if (stageMoveArrayList.get(0).getFarmerSAPNumber().equals("1")) {
                String farmer_sap_no = "\"farmer_sap_no\":\"" + Utils.jsonEscape(farmerSAPCodeEditText.getText().toString()) + "\"";
                addData += comma + farmer_sap_no;
            }
            if (stageMoveArrayList.get(0).getWorkOrderNumber().equals("1")) {
                String work_order_no = "\"work_order_no\":\"" + Utils.jsonEscape(workOrderNumberEditText.getText().toString()) + "\"";
                addData += comma + work_order_no;
            }

            if (stageMoveArrayList.get(0).getCropSpacing().equals("1")) {
                String crop_spacing = "\"crop_spacing\":\"" + Utils.jsonEscape(cropSpacingEditText.getText().toString()) + "\"";
                addData += comma + crop_spacing;
            }
            if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                String bank_name = "\"bank_name\":\"" + bankCodeArrayList.get(selectedBankPosition[0]) + "\"";
                addData += comma + bank_name;
            }
            if (stageMoveArrayList.get(0).getBranchName().equals("1")) {
                String branch_name = "\"branch_name\":\"" + Utils.jsonEscape(branchNameEditText.getText().toString()) + "\"";
                addData += comma + branch_name;
            }
            if (stageMoveArrayList.get(0).getCcDate().equals("1")) {
                // Dates are converted with Utils.showDBDate, as the online path does. The bank
                // code, area and amount are inserted without jsonEscape.
                String cc_date = "\"cc_date\":\"" + Utils.showDBDate(ccDateEditText.getText().toString()) + "\"";
                addData += comma + cc_date;
            }
            if (stageMoveArrayList.get(0).getCcNumber().equals("1")) {
                String cc_no = "\"cc_no\":\"" + Utils.jsonEscape(ccNumberEditText.getText().toString()) + "\"";
                addData += comma + cc_no;
            }
            if (stageMoveArrayList.get(0).getCcDateSent().equals("1")) {
                String date_cc_sent_sbu_office = "\"date_cc_sent_sbu_office\":\"" + Utils.showDBDate(ccSentDateEditText.getText().toString()) + "\"";
                addData += comma + date_cc_sent_sbu_office;
            }
            // Free-text values are escaped, so a double quote or backslash typed into a field
            // keeps the text valid JSON. If new JSONObject below still throws, the catch at the
            // end only prints the trace: nothing is stored, no toast is shown and the row stays.
            if (addData.startsWith(",")) {
                // With only area and amount flagged, addData is ,"area":"1.5","amount":"900" and
                // becomes "area":"1.5","amount":"900" here. With no flags set, it stays empty and
                // the stored JSON is {}.
                addData = addData.substring(1);
            }
            totalDatas += start + addData + end;
            // Parsing and then calling toString stores the text in the form JSONObject prints,
            // rather than the hand-built string.
            JSONObject jsonObj = new JSONObject(totalDatas);
            Boolean s = salesDB.insertBankBusinesslistoffline(cuserapicode, fromstage, finaltostage, currentsalesid, ctypeid, str_date, jsonObj.toString());
            // A false insert shows a toast and returns before removal, so the row stays and
            // offlineMoveStored stays false.
            if (s.equals(false)) {
                Utils.ShowToast(context, "Some Error Occured");
                return;
            } else {
                offlineMoveStored = true;
                Utils.ShowToast(context, "Bank business Inserted Success");
            }
            // The row is removed once the move is stored, before the local sales list update. That
            // update's result only picks which toast is shown.
            removeItem(currentpostion);
            Boolean k = salesDB.updatesaleslist(finaltostage, fromstage, currentsalesid, ctypeid);
            if (k.equals(true)) {
                Utils.ShowToast(context, "Bank Business Updated Success");
            } else {
                Utils.ShowToast(context, "Some Error Occured");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reopens the list activity with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task
     * comes to the top and the activities above it are closed.
     */
    private void closeActivity() {
        Intent intent = new Intent(context, BankBusinessActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    /**
     * Counts the shown list, not the full list.
     */
    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    /**
     * Returns a new Filter on each call. Its results replace contactListFiltered on the UI thread.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching ignores case because both the query and each field are lower-cased. An
                // empty query returns contactList itself, making the two lists the same object
                // again, which removeItem relies on.
                String charString = charSequence.toString().toLowerCase();
                List<PreworkorderModel> resultList;
                if (charString.isEmpty()) {
                    resultList = contactList;
                } else {
                    List<PreworkorderModel> filteredList = new ArrayList<>();
                    for (PreworkorderModel row : contactList) {

                        // A row matches when the query is a substring of any of the six shown
                        // fields: aadhar, name, phone, crop, dealer or location.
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

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast expects an ArrayList. For an empty query, the list passed to the
                // constructor must therefore be one.
                contactListFiltered = (ArrayList<PreworkorderModel>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the six text views of a row and the selectoption view that opens the dialog.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, phone, crop, dealer, location, aadhar, selectoption;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.farmername);
            location = itemView.findViewById(R.id.location);
            crop = itemView.findViewById(R.id.crop);
            dealer = itemView.findViewById(R.id.dealer);
            phone = itemView.findViewById(R.id.mobile);
            aadhar = itemView.findViewById(R.id.aadharnumber);
            selectoption = itemView.findViewById(R.id.selectoption);
            // Every holder created also resets the adapter-wide session and database objects. This
            // is where sessions first gets a value.
            sessions = new SessionManagement(context);
            salesDB = new SalesDB(context);
        }
    }

    /**
     * Callback type stored by the constructor. Its onContactSelected takes a row's model.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(PreworkorderModel contact);
    }
}
