/*
 * Shows sale records in a RecyclerView and lets the user move one record to the next sales stage
 * through a form dialog. Tapping a row's select option loads a stage-move configuration from
 * SalesDB, and the "1" flags on its first entry decide which dialog fields appear, which must be
 * filled in and which are sent. On confirm, the entries are checked. They are then either posted
 * with Volley to the sales_stage_update endpoint or, without a connection, stored in SalesDB as a
 * JSON string along with a local stage update. On success the row is removed, and an empty list
 * returns to MPGardaDorActivity. The form views, bank lists, selected bank index and configuration
 * list are adapter fields shared by the dialog, the date listeners and both send methods, so they
 * always refer to the dialog opened last.
 */
package com.gardador.js.netafim.adapterclass.madhyapradesh;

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
import com.gardador.js.netafim.madhyapradesh.MPGardaDorActivity;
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
 * onBindViewHolder and getItemCount both read contactListFiltered, so every adapter position here,
 * including the one passed to removeItem, is a position in the filtered list and not in
 * contactList.
 */
public class MPSalesMoveAdapter extends RecyclerView.Adapter<MPSalesMoveAdapter.MyViewHolder> implements Filterable {
    private Context context;
    /**
     * The full list of rows. The filter searches it, and removeItem also deletes from it when a
     * filter has replaced the shown list.
     */
    private List<PreworkorderModel> contactList;
    /**
     * The rows on screen. It starts as the very same list object as contactList and stays so until
     * a non-empty query publishes a new list; removeItem's reference comparison depends on this.
     */
    private List<PreworkorderModel> contactListFiltered;
    private ContactsAdapterListener listener;

    /**
     * Assigned in each MyViewHolder constructor rather than in the adapter constructor. The send
     * methods read the user's api code from it, and they are only reached from a bound row's click
     * handler.
     */
    SessionManagement sessions;
    /**
     * Stage id passed to getFSAStageMove to load the field configuration that shapes the move
     * dialog.
     */
    String currentId = "";
    /**
     * Target stage id of the move. The value "0" is turned into "100" by both send methods and by
     * the offline stage tracker step.
     */
    String nextStageMoveId = "";
    /**
     * Only written to the log when a row is tapped.
     */
    String nextId = "";
    /**
     * Stage name put into the confirmation message; null or empty falls back to a generic "Next
     * Stage" text.
     */
    String nextStage;
    SalesDB salesDB;
    /**
     * Shared by all three date pickers. Each picker opens at this calendar's date, and each
     * OnDateSetListener writes the chosen day back into it, so a date chosen in one picker becomes
     * the start date of the next one opened.
     */
    final Calendar myCalendar = Calendar.getInstance();

    /**
     * Move configuration; only element 0 is ever read. Each of its getters that returns "1" shows
     * one dialog field, makes it mandatory and adds it to the request. It is reloaded on each tap
     * and read again later by getParams and sendworkorderoffline.
     */
    ArrayList<StageMove> stageMoveArrayList = new ArrayList<>();
    /**
     * Reloaded for the tapped row's stage and sale id on every tap.
     */
    ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();

    /**
     * These form fields are rebound to the views of each newly opened dialog, which lets the date
     * listeners and both send methods reach the form without it being passed to them.
     */
    private EditText dateText;
    private EditText areaText;
    private EditText amountText;

    private EditText beneficiaryNumberEditText;
    private EditText applicationNumberEditText;
    private EditText farmerNameEditText;
    private EditText geoTaggerNameEditText;
    private EditText geoTaggerNumberEditText;
    private EditText registerNumberEditText;
    private EditText farmerOrderNumberEditText;
    private EditText farmerSAPCodeEditText;
    private EditText workOrderNumberEditText;
    private EditText cropSpacingEditText;
    private Spinner bankNameSpinner;
    private EditText branchNameEditText;
    private EditText ccDateEditText;
    private EditText ccNumberEditText;
    private EditText ccSentDateEditText;
    private LinearLayout bankNameLayout,orderStatusLayout;
    private Spinner orderStatusSpinner;
    /**
     * Created once in the constructor and reused for every online send. sendworkorder shows it,
     * and the response or error listener dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Result of the latest offline insert. sendworkorderoffline clears it first and then sets it
     * to the insert result, and the okay handler reads it right after that call to decide whether
     * a stage tracker entry is written.
     */
    private boolean offlineInserted;

    /**
     * Holds the six text views of one row plus selectoption, the tap target that opens the
     * stage-move dialog.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView name,location,crop,dealer,phone,aadhar,selectoption;

        public MyViewHolder(View view)
        {
            super(view);
            name =(TextView)view.findViewById(R.id.farmername);
            location =(TextView)view.findViewById(R.id.location);
            crop =(TextView)view.findViewById(R.id.crop);
            dealer =(TextView)view.findViewById(R.id.dealer);
            phone =(TextView)view.findViewById(R.id.mobile);
            aadhar =(TextView)view.findViewById(R.id.aadharnumber);

            selectoption =(TextView)view.findViewById(R.id.selectoption);


            // Each holder creation replaces the adapter-wide sessions and salesDB with new
            // instances built from the adapter's context.
            sessions=new SessionManagement(context);
            salesDB = new SalesDB(context);

        }
    }


    /**
     * Keeps both list parameters by reference, so contactListFiltered begins as the same object as
     * contactList. salesDB and the progress dialog are created here so they exist before any row
     * is bound or any send starts.
     */
    public MPSalesMoveAdapter(Context context, List<PreworkorderModel> contactList, ContactsAdapterListener listener, String nextStage, String currentId,String nextStageMoveId,String nextId) {
        this.context = context;
        this.listener = listener;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
        this.nextStage = nextStage;
        this.currentId = currentId;
        this.nextId = nextId;
        this.nextStageMoveId = nextStageMoveId;
        salesDB=new SalesDB(context);

        progressDialog =new ProgressDialog(context);


    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view to parent itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.preworkorder_listitems, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position)
    {
        // position indexes the filtered list, which matches the count that getItemCount reports.
        final PreworkorderModel contact = contactListFiltered.get(position);

        holder.name.setText(contact.getName());
        holder.phone.setText(contact.getPhone());
        holder.crop.setText(contact.getCrop());
        holder.location.setText(contact.getLocation());
        holder.dealer.setText(contact.getDealer());
        holder.aadhar.setText(contact.getAadhar());

        // The shared configuration list is emptied on every bind, and the tap handler reloads it.
        stageMoveArrayList.clear();

        // The handler captures the bind-time position. It uses that position for every later
        // lookup in contactListFiltered and for the removeItem call after a successful move.
        holder.selectoption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both shared lists are emptied before reloading, so nothing from a previously
                // opened dialog's row is left in them.
                stageMoveArrayList.clear();
                stageTrackerArrayList.clear();

                Log.e("CurrentStage",""+contactListFiltered.get(position).getCSid());
                Log.e("ne",""+nextId);
                Log.e("nesssStrag",""+nextStage);
                Log.e("nesss",""+nextStageMoveId);
                Log.e("SalesId",""+contactListFiltered.get(position).getSid());
                Log.e("TypeId",""+contactListFiltered.get(position).getTypeid());
                Log.e("position",""+position);

                // Loads the move configuration for currentId, with the fixed second argument "0".
                // The checks, the field visibility and the sent keys all use element 0 of this
                // result.
                stageMoveArrayList = salesDB.getFSAStageMove(currentId,"0");

                final String currentStageId = contactListFiltered.get(position).getCSid();
                final String currentSalesId = contactListFiltered.get(position).getSid();
                final String currentTypeId = contactListFiltered.get(position).getTypeid();
                final String farmerArea;

                stageTrackerArrayList = salesDB.getStageTracker(currentStageId,currentSalesId);
                // Chooses the default and maximum area. At stage "1" it comes from the sale
                // record. At later stages it comes from the first entry returned by
                // getStageTrackerInitial, or from the record when that returns nothing. The area
                // check in the okay handler refuses any value above it.
                if (currentStageId.equals("1")) {
                    farmerArea = contactListFiltered.get(position).getSalesArea();
                } else {
                    ArrayList<StageTracker> trackerArrayList =new ArrayList<>();
                    trackerArrayList = salesDB.getStageTrackerInitial(currentStageId,currentSalesId);
                    if (!trackerArrayList.isEmpty()) {
                        farmerArea = trackerArrayList.get(0).getSalesArea();
                    } else {
                        farmerArea = contactListFiltered.get(position).getSalesArea();
                    }
                }

                // The sale's creation timestamp, in yyyy-MM-dd HH:mm:ss form, is split into day,
                // month and year to give the earliest date the three pickers allow.
                String d1 = contactListFiltered.get(position).getSalesCreatedDate();
                final String convertedDate, convertedMonth, convertedYear;
                // These stay 0 if the timestamp fails to parse, because the catch block only
                // prints the stack trace.
                int finalDate = 0, finalMonth = 0, finalYear = 0;
                SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date newDate = spf.parse(d1);
                    spf = new SimpleDateFormat("dd");
                    convertedDate = spf.format(newDate);
                    spf = new SimpleDateFormat("MM");
                    convertedMonth = spf.format(newDate);
                    spf = new SimpleDateFormat("yyyy");
                    convertedYear = spf.format(newDate);

                    finalDate = Integer.parseInt(convertedDate);
                    // Calendar months are zero-based, so a parsed month "03" becomes 2 before it
                    // is set on cal.
                    finalMonth = Integer.parseInt(convertedMonth) - 1;
                    finalYear = Integer.parseInt(convertedYear);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // A new dialog is built for each tap. FLAG_DIM_BEHIND is cleared so the list
                // behind is not dimmed. With both cancel options off, only the okay and cancel
                // texts close the dialog.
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

                TextView okay_text = dialog.findViewById(R.id.okay_text);
                TextView cancel_text = dialog.findViewById(R.id.cancel_text);
                TextView messageText = dialog.findViewById(R.id.message_text);

                // An empty or null stage name gives the generic wording instead of "Move To null".
                if (nextStage != null && !nextStage.equals("")) {
                    messageText.setText("Do You Want To Move To " + nextStage + " ?");
                } else {
                    messageText.setText("Do You Want To Move To Next Stage ?");
                }

                // Rebinds the shared form fields to this dialog's views. From now on the date
                // listeners, the validation and both send methods work on this dialog's inputs.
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
                cropSpacingEditText = dialog.findViewById(R.id.crop_spacing);
                bankNameSpinner = dialog.findViewById(R.id.bank_name);
                branchNameEditText = dialog.findViewById(R.id.branch_name);
                bankNameLayout = dialog.findViewById(R.id.bank_name_layout);

                // Every field starts hidden, and only fields whose configuration flag is "1" are
                // shown below. A hidden field is never validated or sent, because those steps test
                // the same flags.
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
                cropSpacingEditText.setVisibility(View.GONE);
                bankNameSpinner.setVisibility(View.GONE);
                branchNameEditText.setVisibility(View.GONE);
                bankNameLayout.setVisibility(View.GONE);

                // Emptied so that reopening the dialog does not add a second set of bank entries
                // after the first.
                bankNameArrayList.clear();
                bankCodeArrayList.clear();

                orderStatusSpinner = dialog.findViewById(R.id.order_status_spinner);
                orderStatusLayout = dialog.findViewById(R.id.order_status_layout);

                // The order status spinner and its layout stay hidden in this flow; nothing below
                // makes them visible.
                orderStatusSpinner.setVisibility(View.GONE);
                orderStatusLayout.setVisibility(View.GONE);

                // Today's date in dd-MM-yyyy, the same pattern the date listeners write. It is the
                // default for the date, CC date and CC sent date fields.
                Date c = Calendar.getInstance().getTime();
                SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                String formattedDate = df.format(c);

                // With an empty configuration the row's select option is hidden. The dialog is
                // already showing, and its okay text then only closes it because the okay handler
                // returns early on an empty list.
                if (stageMoveArrayList.size() == 0) {
                    holder.selectoption.setVisibility(View.GONE);
                } else {
                    holder.selectoption.setVisibility(View.VISIBLE);

                    // Flags are compared with equals("1"), so any other value, "0" included,
                    // leaves the field hidden and unchecked.
                    if (stageMoveArrayList.get(0).getDate().equals("1")) {
                        dateText.setVisibility(View.VISIBLE);
                        dateText.setText(formattedDate);
                    }

                    if (stageMoveArrayList.get(0).getArea().equals("1")) {
                        areaText.setVisibility(View.VISIBLE);
                        // Prefilled with farmerArea. The user may lower it but not raise it, as
                        // the area check in the okay handler enforces.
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
                    if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                        bankNameSpinner.setVisibility(View.VISIBLE);
                        bankNameLayout.setVisibility(View.VISIBLE);

                        // The placeholder takes index 0 in both lists so positions line up:
                        // spinner position n shows bankNameArrayList[n] and sends
                        // bankCodeArrayList[n]. For example, with two banks in the database,
                        // position 2 sends the second bank's code.
                        bankNameArrayList.add("Select Bank Name");
                        bankCodeArrayList.add("Select Bank Name");

                        ArrayList<BankModel> arrayList =new ArrayList<>();
                        arrayList = salesDB.getBankNameList();
                        for (int i = 0; i < arrayList.size(); i++) {
                            bankNameArrayList.add("" + arrayList.get(i).getName());
                            bankCodeArrayList.add("" + arrayList.get(i).getCode());
                        }
                        // The closed spinner uses the app's spinner_item_layout, and the open list
                        // uses the platform's simple dropdown item.
                        ArrayAdapter<String> bankNameAdapter = new ArrayAdapter<>(context, R.layout.spinner_item_layout, bankNameArrayList);
                        bankNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        bankNameSpinner.setAdapter(bankNameAdapter);
                    }
                    if (stageMoveArrayList.get(0).getBranchName().equals("1")) {
                        branchNameEditText.setVisibility(View.VISIBLE);
                    }
                }

                // The listener is attached even when the bank field is hidden. The position it
                // stores is only read where the bank flag is "1".
                bankNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // selectedBankPosition is a one-element array so this inner class can
                        // update it. Position 0 means the placeholder, which the okay handler
                        // refuses.
                        selectedBankPosition[0] = position;
                        Log.e("Position:", "" + selectedBankPosition[0]);
                        Log.e("Name:", "" + bankNameArrayList.get(position));
                        Log.e("Code:", "" + bankCodeArrayList.get(position));

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Local aliases of the dialog that the inner click listeners can capture.
                Dialog dialog1 = dialog;
                okay_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // With no configuration there is nothing to check or send, so the dialog
                        // just closes.
                        if (stageMoveArrayList.isEmpty()) {
                            dialog1.dismiss();
                            return;
                        }
                        // The checks run in a fixed order and stop at the first empty required
                        // field with a Toast. The dialog stays open so the user can correct that
                        // field and press okay again.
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
                                String s = areaText.getText().toString();
                                // The area must be above 0 and at most farmerArea. Example: with
                                // farmerArea 2.5, an entry of 3 is refused, while 2.5 and 0.5
                                // pass. Text that is not a number makes Float.parseFloat throw
                                // NumberFormatException, which is reported as an invalid area.
                                try {
                                    if (Float.parseFloat(s) <= 0) {
                                        Toast.makeText(context, "Enter Valid Area", Toast.LENGTH_LONG).show();
                                        return;
                                    } else if (Float.parseFloat(s) > Float.parseFloat(farmerArea)) {
                                        Toast.makeText(context, "Area Must be Lesser than or Equal to Previous Entered Value", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                } catch (NumberFormatException e) {
                                    Toast.makeText(context, "Enter Valid Area", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                        }
                        if (stageMoveArrayList.get(0).getAmount().equals("1")) {
                           if (amountText.getText().toString().equals("")) {
                               Toast.makeText(context, "Enter Valid Amount", Toast.LENGTH_LONG).show();
                               return;
                           } else {
                               String s = amountText.getText().toString();
                               // Only a value that parses to zero is refused, so "0" and "000"
                               // fail while "007" passes as 7. Non-integer text makes
                               // Integer.parseInt throw NumberFormatException, which is reported as an invalid amount.
                               try {
                                   if (("" + Integer.parseInt(s)).equals("0")) {
                                       Toast.makeText(context, "Enter Valid Amount", Toast.LENGTH_LONG).show();
                                       return;
                                   }
                               } catch (NumberFormatException e) {
                                   Toast.makeText(context, "Enter Valid Amount", Toast.LENGTH_LONG).show();
                                   return;
                               }
                           }
                        }
                        // The text-field checks only refuse an empty string; a field holding just
                        // spaces passes.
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
                            // Index 0 is the "Select Bank Name" placeholder, so the user must pick
                            // a real entry before the move goes ahead.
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

                        // With a connection the move is posted to the server. Otherwise it is
                        // queued locally and, when that succeeds and area is requested, a stage tracker entry is
                        // also written so later stages read the reduced area.
                        if (Utils.isInternetAvailable(context)) {
                            // Online, the row is only removed later, when the server replies with
                            // success 1.
                            sendworkorder(position, currentStageId, nextStageMoveId, currentSalesId, currentTypeId);
                        } else {

                            Log.e("Before,","off");
                            sendworkorderoffline(position, currentStageId, nextStageMoveId, currentSalesId, currentTypeId);
                            Log.e("Aftr,","off");
                            // sendworkorderoffline runs synchronously and has already set
                            // offlineInserted and removed the row. The local nextStage hides the
                            // field of the same name and gets the same mapping of "0" to "100"
                            // that the send methods use.
                            if (offlineInserted && stageMoveArrayList.get(0).getArea().equals("1")) {
                                ArrayList<StageTracker> trackerArrayList =new ArrayList<>();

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
                                trackerArrayList.add(stageTrackerModel);

                                salesDB.insertStageTrackings(trackerArrayList);
                            }
                        }
                        // Reached after every check has passed, whether the move was sent online
                        // or stored offline. Online, the dialog closes before the server has
                        // answered.
                        dialog1.dismiss();
                    }
                });

                Dialog dialog2 = dialog1;
                cancel_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog2.dismiss();
                    }
                });

                // Copies of the parsed day, month and year that the inner listeners can capture.
                final int finalDate1 = finalDate;
                final int finalMonth1 = finalMonth;
                final int finalYear1 = finalYear;

                // Earliest selectable date is the sale's creation date
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.MONTH, finalMonth1);
                cal.set(Calendar.DATE, finalDate1);
                cal.set(Calendar.YEAR, finalYear1);
                dateText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePickerDialog;
                        // The picker opens at myCalendar's date rather than at the text in the
                        // field. So it starts at today or at the date last chosen in any of the
                        // three pickers.
                        datePickerDialog = new DatePickerDialog(context,
                                date, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        // show() comes first because an AlertDialog's getButton returns its
                        // buttons only after the dialog is created. The range then runs from the
                        // sale's creation date up to the current time.
                        datePickerDialog.show();
                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));

                    }
                });

                // The CC date picker uses the same bounds and the same shared calendar, and ccDate
                // writes its result into ccDateEditText.
                ccDateEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePickerDialog;
                        datePickerDialog = new DatePickerDialog(context,
                                ccDate, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));

                    }
                });

                // The CC sent date picker uses the same bounds and the same shared calendar, and
                // ccSentDate writes its result into ccSentDateEditText.
                ccSentDateEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DatePickerDialog datePickerDialog;
                        datePickerDialog = new DatePickerDialog(context,
                                ccSentDate, myCalendar
                                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                myCalendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.show();
                        datePickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
                        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                        datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));

                    }
                });

            }
        });

    }

    /**
     * Saves the chosen day in the shared myCalendar and writes it as dd-MM-yyyy with Locale.US, so
     * the digits stay ASCII. The target is dateText, meaning the field of the most recently opened
     * dialog.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            dateText.setText(sdf.format(myCalendar.getTime()));


        }

    };

    /**
     * Like date, but the result goes into ccDateEditText.
     */
    DatePickerDialog.OnDateSetListener ccDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            ccDateEditText.setText(sdf.format(myCalendar.getTime()));


        }

    };

    /**
     * Like date, but the result goes into ccSentDateEditText.
     */
    DatePickerDialog.OnDateSetListener ccSentDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "dd-MM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            ccSentDateEditText.setText(sdf.format(myCalendar.getTime()));


        }

    };

    /**
     * Spinner data shared by all dialogs. Both lists are cleared each time a dialog opens and
     * refilled only when the bank flag is "1".
     */
    final ArrayList<String> bankNameArrayList = new ArrayList<>();
    final ArrayList<String> bankCodeArrayList = new ArrayList<>();
    /**
     * Index chosen in the bank spinner, kept in an array so the anonymous listener can write it.
     */
    final int[] selectedBankPosition = new int[1];


    @Override
    public int getItemCount() {
        // Counts the shown rows, so while a filter is active only the matching rows exist for the
        // RecyclerView.
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. As with any android.widget.Filter, performFiltering
        // runs on a worker thread and publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The query and the compared fields are both lowercased with the device's default
                // locale, so matching ignores case.
                String charString = charSequence.toString().toLowerCase();
                List<PreworkorderModel> resultList;
                // An empty query publishes contactList itself, so both list fields refer to the
                // same object again.
                if (charString.isEmpty()) {
                    resultList = contactList;
                } else {
                    List<PreworkorderModel> filteredList = new ArrayList<>();
                    for (PreworkorderModel row : contactList) {

                        // A row matches when any of the six fields contains the query as a
                        // substring. For example, "12" keeps every row whose phone, Aadhaar number
                        // or any other of those fields contains "12".
                        if (row.getAadhar().toLowerCase().contains(charString)
                                || row.getName().toLowerCase().contains(charString)
                                || row.getPhone().toLowerCase().contains(charString)
                                || row.getCrop().toLowerCase().contains(charString)
                                || row.getDealer().toLowerCase().contains(charString)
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
                // Replaces the shown list and redraws every row.
                contactListFiltered = (ArrayList<PreworkorderModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Callback type for a chosen row; an instance is kept in listener.
     */
    public interface ContactsAdapterListener {
        void onContactSelected(PreworkorderModel contact);
    }

    /**
     * The removed row leaves both contactListFiltered and contactList, also while a filter is
     * active. When the shown list is empty the pipeline activity is started with
     * FLAG_ACTIVITY_CLEAR_TOP, which returns to it.
     */
    public void removeItem(int position) {
        // Removes by index from the shown list. It then removes by object from the full list only
        // when the two are different objects, so the same list is never removed from twice.
        PreworkorderModel removed = contactListFiltered.remove(position);
        if (contactListFiltered != contactList) {
            contactList.remove(removed);
        }

        notifyItemRemoved(position);
        notifyDataSetChanged();

        // Tests the shown list, so removing the last row of a filtered view also leaves the
        // screen.
        if (contactListFiltered.size()==0){
            closeActivity();
        }

    }

    private void closeActivity(){
        // With FLAG_ACTIVITY_CLEAR_TOP, if MPGardaDorActivity is already in the task, the
        // activities above it are finished and it is brought forward.
        Intent i = new Intent(context, MPGardaDorActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    /**
     * Posts the move and the flagged form values to the server. A target stage of "0" is sent as
     * "100". For example, nextStageMoveId "0" with current stage "3" gives stage_from "3" and
     * stage_to "100".
     */
    private void sendworkorder(int position,String fromstageid,String tostageid,String salesid,String typeid){
        if(tostageid.equals("0")){
            tostageid="100";
        }

        // The user's api code comes from the session details and is sent as api_code.
        HashMap<String, String> user = sessions.getUserDetails();
        final String cuserapicode=user.get("apicode");
        final String tostage=tostageid;
        final String fromstage=fromstageid;
        final int currentpostion=position;
        final String currentsalesid=salesid;
        final String currenttypeid=typeid;

        // The loader cannot be dismissed by the user; it stays up until the response or error
        // listener closes it.
        progressDialog.setMessage("Loading..");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // entry_date is the device clock at the moment of sending, in yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String str_date = sdf.format(new Date());

        // The endpoint path is appended to the base URL kept in the session.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, sessions.getBaseUrl()+"api/sales_stage_update",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply with success 1 shows the server message and removes the row. A
                        // reply with 0 shows the server message and keeps the row, and any other
                        // value shows "Try Again".
                        if (response != null)
                        {
                            Log.e("Response stageupdate",response);

                            try {
                                JSONObject jsonObjectres = new JSONObject(response);
                                int success = jsonObjectres.getInt("success");
                                if (success == 1)
                                {
                                    String msg=jsonObjectres.getString("message");
                                    Utils.ShowToast(context,""+msg);
                                    // Uses the position captured when the row was bound.
                                    removeItem(currentpostion);

                                }else if(success == 0)
                                {
                                    String msg=jsonObjectres.getString("message");
                                    Utils.ShowToast(context,""+msg); // Error Message
                                }
                                else
                                {
                                    Utils.ShowToast(context,"Try Again"); // Error Message
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON, or that lacks the expected keys,
                                // shows the exception text in a Toast.
                                e.printStackTrace();

                                Toast.makeText(context, ""+e, Toast.LENGTH_LONG).show();
                            } finally {
                                // Runs for every reply that reaches the parsing step, whether or
                                // not parsing succeeds.
                                progressDialog.dismiss();
                            }
                        }else {
                            Utils.ShowToast(context,"Try Again No Response"); // Error Message
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors close the loader and show the error text; the row stays
                // in the list.
                Log.v("Error", error.toString());
                progressDialog.dismiss();
                Utils.ShowToast(context," "+error); // Error Message
            }
        })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("api_code",cuserapicode);
                params.put("stage_from",fromstage);
                params.put("stage_to",tostage);
                params.put("sales_id",currentsalesid);
                params.put("type",currenttypeid);
                params.put("entry_date",str_date);
                // Fixed device_type value sent with every online move.
                params.put("device_type","2");


                // Each optional key is added under the same flag that showed and checked its
                // field. The three dates go through Utils.showDBDate before sending.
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
                if (stageMoveArrayList.get(0).getCropSpacing().equals("1")) {
                    params.put("crop_spacing", "" + cropSpacingEditText.getText().toString());
                }
                if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                    // Sends the bank code, not the displayed name, found by the selected spinner
                    // position.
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

                // The api code is left out of the log
                Map<String,String> loggedParams = new HashMap<>(params);
                loggedParams.remove("api_code");
                Log.e("params",""+loggedParams.toString());

                return params;
            }
        };
        // The request is handed to the app-wide request queue, which runs it asynchronously.
        MySingleton.getmInstance(context).addToRequest(stringRequest);
    }

    /**
     * Offline version of sendworkorder. It applies the same "0" to "100" mapping and stores the
     * move in SalesDB, with the flagged form values as one JSON string. On success it removes the
     * row and updates the local sales list.
     */
    private void sendworkorderoffline(int position, String fromstageid, String tostageid, String salesid, String type){
        if(tostageid.equals("0")){
            tostageid="100";
        }

        HashMap<String, String> user = sessions.getUserDetails();
        final String cuserapicode=user.get("apicode");
        final String tostage=tostageid;
        final String fromstage=fromstageid;
        final int currentpostion=position;
        final String currentsalesid=salesid;
        final String ctypeid=type;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String str_date = sdf.format(new Date());

        String totalDatas = "";
        String addData = "";


        Log.e("INN,","off");
        // Reset first, so a JSONException or a failed insert leaves it false for the caller.
        offlineInserted = false;

        try{

            // Values are quoted and escaped so entered text cannot break the JSON
            if (stageMoveArrayList.get(0).getDate().equals("1")) {
                // The date is the only key written without a leading comma; every later key adds
                // one in front, and the leading comma is stripped afterwards.
                addData = addData + "\"" + "date\":" + JSONObject.quote("" + Utils.showDBDate(dateText.getText().toString()));
            }
            if (stageMoveArrayList.get(0).getArea().equals("1")) {
                addData = addData + "," + "\"" + "area\":" + JSONObject.quote(areaText.getText().toString());
            }
            if (stageMoveArrayList.get(0).getAmount().equals("1")) {
                addData = addData + "," + "\"" + "amount\":" + JSONObject.quote(amountText.getText().toString());
            }
            if (stageMoveArrayList.get(0).getBenificiaryNumber().equals("1")) {
                addData = addData + "," + "\"" + "benificiary_no\":" + JSONObject.quote(beneficiaryNumberEditText.getText().toString());
            }
            if (stageMoveArrayList.get(0).getApplicationNumber().equals("1")) {
                addData = addData + "," + "\"" + "application_no\":" + JSONObject.quote(applicationNumberEditText.getText().toString());
            }
            if (stageMoveArrayList.get(0).getGeoTaggerName().equals("1")) {
                addData = addData + "," + "\"" + "geotagger_name\":" + JSONObject.quote(geoTaggerNameEditText.getText().toString());
            }
            if (stageMoveArrayList.get(0).getGeoTaggerNumber().equals("1")) {
                addData = addData + "," + "\"" + "geotagger_mobile_no\":" + JSONObject.quote(geoTaggerNumberEditText.getText().toString());
            }
            if (stageMoveArrayList.get(0).getFarmerRep().equals("1")) {
                addData = addData + "," + "\"" + "farmer_representative_geotagging\":" + JSONObject.quote(farmerNameEditText.getText().toString());
            }
            if (stageMoveArrayList.get(0).getRegisterNumber().equals("1")) {
                addData = addData + "," + "\"" + "reg_no_mpfsts\":" + JSONObject.quote(registerNumberEditText.getText().toString());
            }
            if (stageMoveArrayList.get(0).getFarmerOrderNumber().equals("1")) {
                addData = addData + "," + "\"" + "farmer_order_no\":" + JSONObject.quote(farmerOrderNumberEditText.getText().toString());
            }
            if (stageMoveArrayList.get(0).getFarmerSAPNumber().equals("1")) {
                addData = addData + "," + "\"" + "farmer_sap_no\":" + JSONObject.quote(farmerSAPCodeEditText.getText().toString());
            }
            if (stageMoveArrayList.get(0).getWorkOrderNumber().equals("1")) {
                addData = addData + "," + "\"" + "work_order_no\":" + JSONObject.quote(workOrderNumberEditText.getText().toString());
            }
            if (stageMoveArrayList.get(0).getCropSpacing().equals("1")) {
                addData = addData + "," + "\"" + "crop_spacing\":" + JSONObject.quote(cropSpacingEditText.getText().toString());
            }
            if (stageMoveArrayList.get(0).getBankName().equals("1")) {
                addData = addData + "," + "\"" + "bank_name\":" + JSONObject.quote(bankCodeArrayList.get(selectedBankPosition[0]));
            }
            if (stageMoveArrayList.get(0).getBranchName().equals("1")) {
                addData = addData + "," + "\"" + "branch_name\":" + JSONObject.quote(branchNameEditText.getText().toString());
            }
            if (stageMoveArrayList.get(0).getCcDate().equals("1")) {
                addData = addData + "," + "\"" + "cc_date\":" + JSONObject.quote("" + Utils.showDBDate(ccDateEditText.getText().toString()));
            }
            if (stageMoveArrayList.get(0).getCcNumber().equals("1")) {
                addData = addData + "," + "\"" + "cc_no\":" + JSONObject.quote(ccNumberEditText.getText().toString());
            }
            if (stageMoveArrayList.get(0).getCcDateSent().equals("1")) {
                addData = addData + "," + "\"" + "date_cc_sent_sbu_office\":" + JSONObject.quote("" + Utils.showDBDate(ccSentDateEditText.getText().toString()));
            }

            // Example: with only area and amount flagged, addData is ,"area":"1.5","amount":"200".
            // The leading comma is dropped and totalDatas becomes {"area":"1.5","amount":"200"}.
            // With no flags set it is {}.
            if (addData.startsWith(",")) {
                addData = addData.substring(1);
            }

            totalDatas = "{" + addData + "}";

            // Parsing checks that the assembled text is valid JSON. A JSONException skips the
            // insert, shows no Toast and leaves offlineInserted false.
            JSONObject jsonObj = new JSONObject(totalDatas);

            // Stores the api code, both stage ids, the sale id, the type, the entry time and the
            // JSON extras. Unlike the online request, no device_type is kept.
            Boolean s=salesDB.insertsaleslistoffline(cuserapicode,fromstage,tostage,currentsalesid,ctypeid,str_date,jsonObj.toString());
            offlineInserted = s;
            if(s){
                Utils.ShowToast(context,"SalesList Offline Inserted Success");

                // The row leaves the list as soon as the offline insert succeeds, before the local
                // sales list update runs.
                removeItem(currentpostion);

                // Runs only after a successful insert and moves the sale locally from fromstage to
                // tostage. A failure here is reported, but the stored move and the removed row
                // stay as they are.
                Boolean k=salesDB.updatesaleslist(tostage,fromstage,currentsalesid,ctypeid);

                if(k){
                    Utils.ShowToast(context,"SalesList Offline Updated Success");
                }else{
                    Utils.ShowToast(context,"Some Error Occured update saleslist");
                }
            }else{
                Utils.ShowToast(context,"Some Error Occured insetSaleslist");
            }
        } catch (JSONException e) {
            e.printStackTrace();

            Log.e("Ex",""+e.getLocalizedMessage());

        }

    }

}
