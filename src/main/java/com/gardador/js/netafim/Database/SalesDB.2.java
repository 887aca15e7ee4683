package com.gardador.js.netafim.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.gardador.js.netafim.models.StageTracker;
import com.gardador.js.netafim.models.madhyapradesh.MPGardaDorModel;
import com.gardador.js.netafim.models.maharastra.GardaDorModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local SQLite store for the sales pipeline, kept in the file "netasalesDB.db". Every table is
 * created here in onCreate, and onUpgrade wipes them all. A table added to onCreate must also be
 * dropped in onUpgrade. Otherwise "IF NOT EXISTS" keeps its old schema after a version bump.
 */
public class SalesDB extends SQLiteOpenHelper {
    public static final String STAGE_TYPE_NAME = "stage_name";
    public static final String STATE_ID = "state_id";
    public static final String STATE_NAME = "state_name";
    public static final String STATE_TABLE = "state";
    public static final String TRACKER_AREA = "area";
    public static final String TRACKER_ID = "tracker_id";
    public static final String TRACKER_SALES_ID = "sales_id";
    public static final String TRACKER_STAGE_TO = "stage_to";
    public static final String TYPE = "type";
    public static final String UDEALERS = "dealers";
    public static final String UDEALER_DISTRICT = "dealer_district";
    public static final String UDEALER_ID = "dealer_id";
    public static final String UDEALER_STATE = "dealer_state";
    public static final String ULOC_DISTRICT = "location_district";
    public static final String ULOC_ID = "location_id";
    public static final String ULOC_MANDAL = "location_mandal";
    public static final String ULOC_STATE = "location_state";
    public static final String UPDATED_AT = "updated_at";
    public static final String UPDATED_BY = "updated_by";
    public static final String USER_API_KEY = "Api_Key";
    public static final String USER_DEALER = "user_dealer";
    public static final String USER_LOCATION = "user_location";
    public static final String VILLAGE_ID = "village_id";
    public static final String VILLAGE_MANDALID = "mandal_id";
    public static final String VILLAGE_NAME = "name";
    public static final String VILLAGE_TABLE = "village";
    public static final String WORK_FLOW_ID = "work_flow_id";
    public static final String WORK_ORDER_NUMBER = "work_order_no";
    /**
     * Raising this above the version stored on the device makes SQLiteOpenHelper call onUpgrade on
     * the next open. That clears every table, including the *_offline queues that have not synced
     * yet.
     */
    public static final Integer DATABASE_VERSION =1;
    Context ctx;

    /**
     * The database file is opened lazily by the first getWritableDatabase or getReadableDatabase
     * call, not by this constructor.
     */
    public SalesDB(Context context) {
        super(context, "netasalesDB.db", null, DATABASE_VERSION);
        ctx=context;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e("created","created");
        db.execSQL("CREATE TABLE IF NOT EXISTS Saleslist (id INTEGER PRIMARY KEY, Sales_id text,Name text, Fname text, Mobile text,Aadhar text, Crop text, Mandal text, Dealer text,District text ,Village text,Current_Stage_Id text,Current_Stage text,Area text,State text, Create_date TIMESTAMP, Order_type text,fsa_display text,work_flow_id text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Saleslist_offline(sales_id text,stage_from text ,stage_to text ,order_type text ,apicode text ,create_date text,sync text ,dynamic_values text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS off_reg_sales(sales_id text,stage_name text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS off_reg_fsa(fsa_id text,stage_name text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS off_dfs_table(dfs_id text,stage_name text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS off_bank_business_table(bank_business_id text,stage_name text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS stage_types(type_id text,stage_name text,code text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS fsa_offline(fsa_id text,stage_from text ,stage_to text ,order_type text ,apicode text ,create_date text,sync text ,dynamic_values text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS dfs_offline(dfs_id text,stage_from text ,stage_to text ,order_type text ,apicode text ,create_date text,sync text ,dynamic_values text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS bank_business_offline(bank_business_id text,stage_from text ,stage_to text ,order_type text ,apicode text ,create_date text,sync text ,dynamic_values text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS post_pre_offline(pre_post_id text,stage_from text ,stage_to text ,order_type text ,apicode text ,create_date text,sync text ,dynamic_values text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS Followuplist (id INTEGER PRIMARY KEY, Sales_id text,F_id text,Status text,Name text, Fname text, Mobile text, Crop text, Mandal text, Dealer text,District text ,Village text,Current_Stage_Id text,Current_Stage text,Area text,State text, Create_date TIMESTAMP,Order_type text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Followuplist_offline(Sales_id text,Status text ,F_id text ,apicode text ,create_date text ,sync text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS FarmerTable_Offline (id INTEGER PRIMARY KEY, Name text, Fname text, Mobile text, Aadhar text, Crop text, Mandal text, Dealer text,District text ,Village text,Current_Stage text,Area text,Sync text,State text, Entry_By text, Emp_Code text, Create_date TIMESTAMP, fsa_type text, application_no text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS OtherWorkTable_Offline (id INTEGER PRIMARY KEY, Name text, Sapcode text, Mobile text, State text, State_id text, District text, District_id text,Mandal text,Mandal_id text, Dealer text,Dealer_id text, Village text, Village_id text,Current_Stage text,Current_ASTS_Stage text,Other text, Entry_By text,Emp_Code text, Sync text, Create_date TIMESTAMP)");
        db.execSQL("CREATE TABLE IF NOT EXISTS stage_moves (id INTEGER PRIMARY KEY, move_id text, sp_stage_id text, date text, area text, amount text, application_no text, benificiary_no text,cc_no text,cc_date text, date_cc_sent_sbu_office text,farmer_representative_geotagging text, farmer_order_no text, farmer_sap_no text,geotagger_name text,geotagger_mobile_no text,reg_no_mpfsts text, work_order_no text,crop_spacing text,bank_name text,branch_name text,order_status text,active text, created_by text,  updated_by text,  deleted_at text,  created_at text,  updated_at text,  work_flow_id text,  fsa_display text, type text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS pre_post_service_list_table ( list_id text, mobile text, farmer_name text, state text, district text, mandal text,village text,mis_type_id text, date_of_installation text,service text, service_category_id text, service_no text,service_name text,created_at text,date_service_visit text,service_status_id text,remark text,sync text)");
        db.execSQL("CREATE TABLE IF NOT EXISTS pre_post_service_list_table_offline ( list_id text, mobile text, farmer_name text, state text, district text, mandal text,village text,mis_type_id text, date_of_installation text,service text, service_category_id text, service_no text,date_service_visit text,service_status_id text,remark text,sync text)");

        db.execSQL("CREATE TABLE IF NOT EXISTS login(id text,name text ,empcode text ,apicode text ,active text ,mobile text ,email text ,usertype text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS state(state_id text,state_name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS crop(crop_id text,crop_name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS district(dis_id text,name text,state_id text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS bank_table(bank_id text,bank_code text,bank_name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS mis_type_table(id text,code text,name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS service_status_table(id text,code text,name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS service_category_table(id text,code text,name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS service_name_table(id text,code text,name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS service_type_table(id text,code text,service_category_id text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS service_type_name_table(id text,service_type_id text,service_name_id text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS stage_trackings(id INTEGER PRIMARY KEY, sales_id text,stage_to text,area text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS mandal(mandal_id text,name text,district_id text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS village(village_id text,name text,mandal_id text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS dealer(dealer_id text,name text,email text,mobile text,vendor_id text,district_id text,state_id text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS dealer_location(dealer_id text,name text,email text,mobile text,vendor_id text,district_id text,state_id text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS stage(stage_id text,stage_name text, stage_order text ,stage_type text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS pipeline(pipeline_id text,pipeline_name text, pipeline_stage text , pipeline_keyword text  , pipeline_count text ,pipeline_score text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS fsa_stages(fsa_id text,fsa_name text, fsa_stage text , fsa_keyword text  , fsa_count text ,fsa_score text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS dfs_stages(dfs_id text,dfs_name text, dfs_stage text , dfs_keyword text  , dfs_count text ,dfs_score text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS pre_post_andra_table(pre_post_id text,pre_post_name text, pre_post_stage text , pre_post_keyword text  , pre_post_count text ,pre_post_score text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS bank_business_stages(bank_business_id text,bank_business_name text, bank_business_stage text , bank_business_keyword text  , bank_business_count text ,bank_business_score text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS follow(stage_name text,stage text, subtype_name text ,subtype text,type text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS asts(asts_name text ) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_location(location_id text,location_state text, location_district text ,location_mandal text) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS user_dealer(dealer_id text,dealer_state text, dealer_district text ,dealers text) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("created","up dated");
        db.execSQL("DROP TABLE IF EXISTS Saleslist");
        db.execSQL("DROP TABLE IF EXISTS off_reg_sales");
        db.execSQL("DROP TABLE IF EXISTS off_reg_fsa");
        db.execSQL("DROP TABLE IF EXISTS Saleslist_offline");
        db.execSQL("DROP TABLE IF EXISTS fsa_offline");
        db.execSQL("DROP TABLE IF EXISTS dfs_offline");
        db.execSQL("DROP TABLE IF EXISTS Followuplist");
        db.execSQL("DROP TABLE IF EXISTS Followuplist_offline");
        db.execSQL("DROP TABLE IF EXISTS FarmerTable_Offline");
        db.execSQL("DROP TABLE IF EXISTS OtherWorkTable_Offline");
        db.execSQL("DROP TABLE IF EXISTS state");
        db.execSQL("DROP TABLE IF EXISTS pipeline");
        db.execSQL("DROP TABLE IF EXISTS fsa_stages");
        db.execSQL("DROP TABLE IF EXISTS login");
        db.execSQL("DROP TABLE IF EXISTS district");
        db.execSQL("DROP TABLE IF EXISTS mandal");
        db.execSQL("DROP TABLE IF EXISTS village");
        db.execSQL("DROP TABLE IF EXISTS dealer");
        db.execSQL("DROP TABLE IF EXISTS dealer_location");
        db.execSQL("DROP TABLE IF EXISTS crop");
        db.execSQL("DROP TABLE IF EXISTS asts");
        db.execSQL("DROP TABLE IF EXISTS stage");
        db.execSQL("DROP TABLE IF EXISTS follow");
        db.execSQL("DROP TABLE IF EXISTS user_dealer");
        db.execSQL("DROP TABLE IF EXISTS user_location");
        db.execSQL("DROP TABLE IF EXISTS stage_moves");
        db.execSQL("DROP TABLE IF EXISTS stage_trackings");
        db.execSQL("DROP TABLE IF EXISTS stage_types");
        db.execSQL("DROP TABLE IF EXISTS off_dfs_table");
        db.execSQL("DROP TABLE IF EXISTS off_bank_business_table");
        db.execSQL("DROP TABLE IF EXISTS dfs_stages");
        db.execSQL("DROP TABLE IF EXISTS pre_post_andra_table");
        db.execSQL("DROP TABLE IF EXISTS bank_business_stages");
        db.execSQL("DROP TABLE IF EXISTS bank_business_offline");
        db.execSQL("DROP TABLE IF EXISTS post_pre_offline");
        db.execSQL("DROP TABLE IF EXISTS bank_table");
        db.execSQL("DROP TABLE IF EXISTS mis_type_table");
        db.execSQL("DROP TABLE IF EXISTS service_status_table");
        db.execSQL("DROP TABLE IF EXISTS service_category_table");
        db.execSQL("DROP TABLE IF EXISTS service_type_table");
        db.execSQL("DROP TABLE IF EXISTS service_name_table");
        db.execSQL("DROP TABLE IF EXISTS service_type_name_table");
        db.execSQL("DROP TABLE IF EXISTS pre_post_service_list_table");
        db.execSQL("DROP TABLE IF EXISTS pre_post_service_list_table_offline");

        // Recreates the schema on the same db handle, inside the upgrade transaction that
        // SQLiteOpenHelper opens.
        onCreate(db);

    }

    /**
     * Appends one stage_trackings row per tracker and never clears existing rows, so calling it
     * again with the same list duplicates them (id is assigned by SQLite). Returns the outcome of
     * the last insert that completed, or null when the list is empty. A null list throws before
     * anything is written.
     */
    public Boolean insertStageTrackings(ArrayList<StageTracker> stageTrackerArrayList) {
        Boolean s = null;
        long i;
        SQLiteDatabase db = this.getWritableDatabase();
        // One ContentValues is reused for every row. This is safe only because each pass puts the
        // same three keys and overwrites the previous row's values.
        ContentValues contentValues = new ContentValues();
        for (int j = 0; j < stageTrackerArrayList.size(); j++) {
            contentValues.put(TRACKER_SALES_ID, stageTrackerArrayList.get(j).getSalesId());
            contentValues.put(TRACKER_STAGE_TO, stageTrackerArrayList.get(j).getSalesStage());
            contentValues.put(TRACKER_AREA, stageTrackerArrayList.get(j).getSalesArea());

            try {
                // Each insert commits on its own, so a failure part-way leaves the rows before it
                // in the table. SQLiteDatabase.insert reports failure by returning -1 rather than
                // throwing, which is why the -1 check matters.
                i = db.insert("stage_trackings", null, contentValues);
                if (i != -1L) {
                    s = true;
                    Log.e("insertSTAGE_TRACKER", "" + i);
                } else {
                    s = false;
                    Log.e("STAGE_TRACKERErr", "" + i);
                }
            } catch (SQLException e) {
                Log.v("Error", e.toString());
            }
        }

        // Closes the database after the batch; the next getWritableDatabase call reopens it.
        db.close();
        return s;
    }

    /**
     * Writes into the pipeline table, which insertMPSalesList also fills. Nothing is deleted
     * first, so a repeated call adds a second copy of every row. As with the other inserts, the
     * returned value reflects only the last row, and it is null for an empty list.
     */
    public Boolean insertSalesList(ArrayList<GardaDorModel> gardaDorModelArrayList) {
        Boolean s = null;
        long i;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        for (int j = 0; j < gardaDorModelArrayList.size(); j++) {
            contentValues.put("pipeline_id", gardaDorModelArrayList.get(j).getId());
            contentValues.put("pipeline_name", gardaDorModelArrayList.get(j).getName());
            contentValues.put("pipeline_stage", gardaDorModelArrayList.get(j).getStage());
            contentValues.put("pipeline_keyword", gardaDorModelArrayList.get(j).getKeyword());
            contentValues.put("pipeline_score", gardaDorModelArrayList.get(j).getScore());
            contentValues.put("pipeline_count", gardaDorModelArrayList.get(j).getCount());

            try {
                i = db.insert("pipeline", null, contentValues);
                if (i != -1L) {
                    s = true;
                    Log.e("inserterdPipline", "" + i);
                } else {
                    s = false;
                    Log.e("inserterdPiplineErr", "" + i);
                }
            } catch (SQLException e) {
                Log.v("Error", e.toString());
            }
        }

        db.close();
        return s;
    }

    /**
     * Same column mapping and same pipeline table as insertSalesList, but for MPGardaDorModel
     * items. Rows from both methods end up mixed in one table.
     */
    public Boolean insertMPSalesList(ArrayList<MPGardaDorModel> gardaDorModelArrayList) {
        Boolean s = null;
        long i;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        for (int j = 0; j < gardaDorModelArrayList.size(); j++) {
            contentValues.put("pipeline_id", gardaDorModelArrayList.get(j).getId());
            contentValues.put("pipeline_name", gardaDorModelArrayList.get(j).getName());
            contentValues.put("pipeline_stage", gardaDorModelArrayList.get(j).getStage());
            contentValues.put("pipeline_keyword", gardaDorModelArrayList.get(j).getKeyword());
            contentValues.put("pipeline_score", gardaDorModelArrayList.get(j).getScore());
            contentValues.put("pipeline_count", gardaDorModelArrayList.get(j).getCount());

            try {
                i = db.insert("pipeline", null, contentValues);
                if (i != -1L) {
                    s = true;
                    Log.e("inserterdPipline", "" + i);
                } else {
                    s = false;
                    Log.e("inserterdPiplineErr", "" + i);
                }
            } catch (SQLException e) {
                Log.v("Error", e.toString());
            }
        }

        db.close();
        return s;
    }

    /**
     * Always writes sales_id "1" with the given stage name. off_reg_sales has no key, so each call
     * adds another row with that id rather than replacing the first. True or false reflects the
     * single insert; null means it threw before returning.
     */
    public Boolean insertFirstSales(String salesName) {
        Boolean s = null;
        long i;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sales_id", "1");
        contentValues.put("stage_name", salesName);

        try {
            i = db.insert("off_reg_sales", null, contentValues);
            if (i != -1L) {
                s = true;
                Log.e("inserterdFSAles", "" + i);
            } else {
                s = false;
                Log.e("inserterdFSales", "" + i);
            }
        } catch (SQLException e) {
            Log.v("Error", e.toString());
        }

        db.close();
        return s;
    }

    /**
     * Stores one stage_types row per JSON element, taking "id" into type_id, "name" into
     * stage_name and "code" into code. An element that is missing any of these keys throws
     * JSONException before its insert, so that element is skipped and the loop continues. Failures
     * are only logged; the caller gets no result.
     */
    public void insertStageTypeDetails(JSONArray stageTypeArray) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        for (int i = 0; i < stageTypeArray.length(); i++) {
            try {
                JSONObject jsonObject = stageTypeArray.getJSONObject(i);
                contentValues.put("type_id", jsonObject.getString("id"));
                contentValues.put(STAGE_TYPE_NAME, jsonObject.getString("name"));
                contentValues.put("code", jsonObject.getString("code"));
                long inserted = db.insert("stage_types", null, contentValues);
                if (inserted != -1L) {
                    Log.e("inserterd stageType", "" + inserted);
                } else {
                    Log.e("stageTypeArray error", "" + inserted);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        db.close();
    }

    /**
     * Same pattern as insertFirstSales, for off_reg_fsa with fsa_id fixed at "1"; repeated calls
     * add duplicate rows.
     */
    public Boolean insertFirstFSA(String fsaName) {
        Boolean s = null;
        long i;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("fsa_id", "1");
        contentValues.put("stage_name", fsaName);

        try {
            i = db.insert("off_reg_fsa", null, contentValues);
            if (i != -1L) {
                s = true;
                Log.e("inserterdFFSA", "" + i);
            } else {
                s = false;
                Log.e("inserterdFFSA", "" + i);
            }
        } catch (SQLException e) {
            Log.v("Error", e.toString());
        }

        db.close();
        return s;
    }

    /**
     * Same pattern for off_dfs_table with dfs_id fixed at "1". The parameter is stored as
     * stage_name.
     */
    public Boolean insertFirstDFS(String fsaName) {
        Boolean s = null;
        long i;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("dfs_id", "1");
        contentValues.put("stage_name", fsaName);

        try {
            i = db.insert("off_dfs_table", null, contentValues);
            if (i != -1L) {
                s = true;
                Log.e("inserterddfs", "" + i);
            } else {
                s = false;
                Log.e("inserterddfs", "" + i);
            }
        } catch (SQLException e) {
            Log.v("Error", e.toString());
        }

        db.close();
        return s;
    }

    /**
     * Same pattern for off_bank_business_table with bank_business_id fixed at "1". The parameter
     * is stored as stage_name.
     */
    public Boolean insertFirstBankBusiness(String fsaName) {
        Boolean s = null;
        long i;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("bank_business_id", "1");
        contentValues.put("stage_name", fsaName);

        try {
            i = db.insert("off_bank_business_table", null, contentValues);
            if (i != -1L) {
                s = true;
                Log.e("inserterddfs", "" + i);
            } else {
                s = false;
                Log.e("inserterddfs", "" + i);
            }
        } catch (SQLException e) {
            Log.v("Error", e.toString());
        }

        db.close();
        return s;
    }


}
