package com.gardador.js.netafim.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.gardador.js.netafim.models.BankModel;
import com.gardador.js.netafim.models.StageTracker;
import com.gardador.js.netafim.models.maharastra.StageMove;

import java.util.ArrayList;

/**
 * Local SQLite store for the sales pipeline. Every method opens its own database handle and closes
 * it before returning, so no connection is held between calls.
 */
public class SalesDB extends SQLiteOpenHelper {

    /**
     * Returns every stage move for the given sales-pipeline stage id and display flag, or an empty
     * list when none match.
     */
    public ArrayList<StageMove> getBankBusinessStageMove(String spId, String fsaDisp) {
        ArrayList<StageMove> stageMoveArrayList = new ArrayList<>();
        // "SELECT *" makes the positional reads below depend on the exact column order of
        // stage_moves. Adding or reordering a column shifts every index.
        String selectQuery = "SELECT  * FROM stage_moves where sp_stage_id=? and fsa_display=?";

        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf on a null String yields the text "null", so a null argument binds that
        // literal and normally matches nothing instead of throwing.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(spId), String.valueOf(fsaDisp)});
        if (cursor.moveToFirst()) {
            do {
                StageMove stageMove = new StageMove();
                // Column 0 is skipped, and columns 23 to 27 are never read. The setters are not in
                // index order: 18 to 20 are filled last, after 21, 22 and 28 to 30.
                stageMove.setMoveId(cursor.getString(1));
                stageMove.setSpStageId(cursor.getString(2));
                stageMove.setDate(cursor.getString(3));
                stageMove.setArea(cursor.getString(4));
                stageMove.setAmount(cursor.getString(5));
                stageMove.setApplicationNumber(cursor.getString(6));
                stageMove.setBenificiaryNumber(cursor.getString(7));
                stageMove.setCcNumber(cursor.getString(8));
                stageMove.setCcDate(cursor.getString(9));
                stageMove.setCcDateSent(cursor.getString(10));
                stageMove.setFarmerRep(cursor.getString(11));
                stageMove.setFarmerOrderNumber(cursor.getString(12));
                stageMove.setFarmerSAPNumber(cursor.getString(13));
                stageMove.setGeoTaggerName(cursor.getString(14));
                stageMove.setGeoTaggerNumber(cursor.getString(15));
                stageMove.setRegisterNumber(cursor.getString(16));
                stageMove.setWorkOrderNumber(cursor.getString(17));
                stageMove.setOrderStatus(cursor.getString(21));
                stageMove.setActive(cursor.getString(22));
                stageMove.setWorkFlowId(cursor.getString(28));
                stageMove.setFsaDisplay(cursor.getString(29));
                stageMove.setType(cursor.getString(30));
                stageMove.setCropSpacing(cursor.getString(18));
                stageMove.setBankName(cursor.getString(19));
                stageMove.setBranchName(cursor.getString(20));
                stageMoveArrayList.add(stageMove);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stageMoveArrayList;
    }


    /**
     * Returns at most one tracker, the newest row for the sales id by id. The list is empty when
     * the sales id has no rows. currentStage takes no part in the query.
     */
    public ArrayList<StageTracker> getStageTracker(String currentStage, String salesId) {
        ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();
        // "order by id desc limit 1" picks the most recently inserted tracking row, assuming ids
        // only grow.
        String selectQuery = "SELECT  * FROM stage_trackings where sales_id=? order by id desc limit 1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(salesId)});
        if (cursor.moveToFirst()) {
            do {
                StageTracker stageTrackerModel = new StageTracker();
                // Reads start at column 1, so column 0 (id) is not carried into the model.
                stageTrackerModel.setSalesId(cursor.getString(1));
                stageTrackerModel.setSalesStage(cursor.getString(2));
                stageTrackerModel.setSalesArea(cursor.getString(3));
                stageTrackerArrayList.add(stageTrackerModel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stageTrackerArrayList;
    }


    /**
     * Returns every bank row in whatever order SQLite yields, since there is no ORDER BY. Columns
     * 0 to 2 must stay id, code and name.
     */
    public ArrayList<BankModel> getBankNameList() {
        ArrayList<BankModel> bankModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM bank_table ";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                BankModel bankModel = new BankModel();
                bankModel.setId(cursor.getString(0));
                bankModel.setCode(cursor.getString(1));
                bankModel.setName(cursor.getString(2));

                bankModelArrayList.add(bankModel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return bankModelArrayList;
    }


    /**
     * Same as getStageTracker, except rows whose area equals 0 are skipped. The result is the
     * latest tracking row that carries a non-zero area.
     */
    public ArrayList<StageTracker> getStageTrackerInitial(String currentStage, String salesId) {
        ArrayList<StageTracker> stageTrackerArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM stage_trackings where sales_id=? and area!=0 order by id desc limit 1";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(salesId)});

        // Logs only the SQL text; the bound sales id is not part of it.
        Log.e("SQ", selectQuery);
        if (cursor.moveToFirst()) {
            do {
                StageTracker stageTrackerModel = new StageTracker();
                stageTrackerModel.setSalesId(cursor.getString(1));
                stageTrackerModel.setSalesStage(cursor.getString(2));
                stageTrackerModel.setSalesArea(cursor.getString(3));
                stageTrackerArrayList.add(stageTrackerModel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stageTrackerArrayList;
    }


    /**
     * Queues a farmer registration locally with Sync "0" so the offline counters pick it up as
     * pending. Returns true if a row was written, false if insert reported -1, and null if an
     * SQLException reached the catch.
     */
    public Boolean insertfarmerregistrationoffline(String name, String fname, String mobile, String aadhar, String crop, String state, String district, String mandal, String village, String dealer, String currentstage, String area, String str_date, String empcode, String selectedRegType, String applicationNumber) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("Name", name);
        c.put("Fname", fname);
        c.put("Mobile", mobile);
        c.put("Aadhar", aadhar);
        c.put("Crop", crop);
        c.put("State", state);
        c.put("District", district);
        c.put("Mandal", mandal);
        c.put("Village", village);
        c.put("Dealer", dealer);
        c.put("Current_Stage", currentstage);
        c.put("Area", area);
        c.put("Emp_Code", empcode);
        // "0" marks the row as not yet sent. syncupdatefarmer later flips it to "1" by id.
        c.put("Sync", "0");
        c.put("Create_date", str_date);
        c.put("fsa_type", selectedRegType);
        c.put("application_no", applicationNumber);

        try {
            long i = db.insert("FarmerTable_Offline", null, c);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }
        } catch (SQLException e) {

            Log.v("Error", e.toString());

        }
        // Closed outside the try, so the handle is released on both the success and the exception
        // path.
        db.close();
        return b;
    }


    /**
     * Queues other-work registration locally as pending (Sync "0"). The return value follows the
     * same true/false/null rule as the farmer insert.
     */
    public Boolean insertotherworkregisteroffline(String name, String sap, String mobile, String state, String district, String mandal, String village, String dealer, String currentstage, String asts_currentstage, String other, String str_date, String apicode) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("Name", name);
        cv.put("Sapcode", sap);
        cv.put("Mobile", mobile);
        cv.put("State", state);
        cv.put("District", district);
        cv.put("Mandal", mandal);
        cv.put("Village", village);
        cv.put("Dealer", dealer);
        cv.put("Current_Stage", currentstage);
        cv.put("Current_ASTS_Stage", asts_currentstage);
        cv.put("Other", other);
        cv.put("Emp_Code", apicode);
        cv.put("Sync", "0");
        cv.put("Create_date", str_date);

        try {
            long i = db.insert("OtherWorkTable_Offline", null, cv);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }


            db.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return b;
    }


    /**
     * Inserts a sales row unconditionally. The lookup by Sales_id above runs first, but its count
     * does not gate the insert, so calling twice with the same id adds a second row unless the
     * table schema rejects it.
     */
    public void insertSaleslist(String sid, String sname, String fname, String mobile, String aadhar, String crop, String state, String dis, String man, String vil, String deal, String stage, String stage_name, String area, String order_type, String c_date, String fsa_diplay, String workFlowId) {

        String selectQuery = "SELECT * FROM Saleslist where Sales_id=?";
        SQLiteDatabase dbr = this.getReadableDatabase();

        try {
            Cursor cursor = dbr.rawQuery(selectQuery, new String[]{String.valueOf(sid)});
            cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());

        }
        dbr.close();


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("Sales_id", sid);
        c.put("Name", sname);
        c.put("Fname", fname);
        c.put("Mobile", mobile);
        c.put("Aadhar", aadhar);
        c.put("Crop", crop);
        c.put("State", state);
        c.put("District", dis);
        c.put("Mandal", man);
        c.put("Village", vil);
        c.put("Dealer", deal);
        c.put("Area", area);
        // The stage name goes to Current_Stage and the stage id to Current_Stage_Id.
        // updatesaleslist only changes the id column.
        c.put("Current_Stage", stage_name);
        c.put("Current_Stage_Id", stage);
        c.put("Create_date", c_date);
        c.put("Order_type", order_type);
        c.put("fsa_display", fsa_diplay);
        c.put("work_flow_id", workFlowId);


        long i = db.insert("Saleslist", null, c);
        if (i != -1) {

            Log.e("inserterd saleslist", i + "");

        } else {

            Log.e("saleslist error", i + "");

        }


        db.close();


    }


    /**
     * Records one stage transition (from, to) for a sales id as a pending sync item.
     * dynamic_values is stored as the given string without parsing.
     */
    public Boolean insertsaleslistoffline(String apicode, String from, String to, String sid, String order_type, String c_date, String values) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("apicode", apicode);
        c.put("stage_from", from);
        c.put("stage_to", to);
        c.put("sales_id", sid);
        c.put("order_type", order_type);
        c.put("sync", "0");
        c.put("dynamic_values", values);
        c.put("create_date", c_date);

        try {
            long i = db.insert("Saleslist_offline", null, c);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }


            db.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return b;
    }

    /**
     * Same transition record as insertsaleslistoffline, keyed by fsa_id in fsa_offline.
     */
    public Boolean insertfsalistoffline(String apicode, String from, String to, String sid, String order_type, String c_date, String values) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("apicode", apicode);
        c.put("stage_from", from);
        c.put("stage_to", to);
        c.put("fsa_id", sid);
        c.put("order_type", order_type);
        c.put("sync", "0");
        c.put("dynamic_values", values);
        c.put("create_date", c_date);

        try {
            long i = db.insert("fsa_offline", null, c);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }


            db.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return b;
    }

    /**
     * Same transition record keyed by dfs_id in dfs_offline.
     */
    public Boolean insertdfslistoffline(String apicode, String from, String to, String sid, String order_type, String c_date, String values) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("apicode", apicode);
        c.put("stage_from", from);
        c.put("stage_to", to);
        c.put("dfs_id", sid);
        c.put("order_type", order_type);
        c.put("sync", "0");
        c.put("dynamic_values", values);
        c.put("create_date", c_date);

        try {
            long i = db.insert("dfs_offline", null, c);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }


            db.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return b;
    }


    /**
     * Same transition record keyed by bank_business_id in bank_business_offline.
     */
    public Boolean insertBankBusinesslistoffline(String apicode, String from, String to, String sid, String order_type, String c_date, String values) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("apicode", apicode);
        c.put("stage_from", from);
        c.put("stage_to", to);
        c.put("bank_business_id", sid);
        c.put("order_type", order_type);
        c.put("sync", "0");
        c.put("dynamic_values", values);
        c.put("create_date", c_date);

        try {
            long i = db.insert("bank_business_offline", null, c);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }


            db.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return b;
    }


    /**
     * Same transition record keyed by pre_post_id in post_pre_offline.
     */
    public Boolean insertPostPreSteageoffline(String apicode, String from, String to, String sid, String order_type, String c_date, String values) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("apicode", apicode);
        c.put("stage_from", from);
        c.put("stage_to", to);
        c.put("pre_post_id", sid);
        c.put("order_type", order_type);
        c.put("sync", "0");
        c.put("dynamic_values", values);
        c.put("create_date", c_date);

        try {
            long i = db.insert("post_pre_offline", null, c);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }


            db.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return b;
    }

    ///update sales list stage
    public Boolean updatesaleslist(String to, String from, String sid, String order_type) {
        Boolean bool = null;
        SQLiteDatabase sqldb = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Current_Stage_Id", to);

        try {
            // update returns the number of affected rows, so a count of 0 (no match) still makes
            // the result true. null is returned only when an SQLException is caught.
            long i = sqldb.update("Saleslist", cv, "Sales_id=? AND Order_type=? AND Current_Stage_Id=?", new String[]{sid, order_type, from});
            if (i != -1) {

                bool = true;
                Log.e("updated", i + "");
            } else {
                bool = false;
                Log.e("error", i + "");
            }


            sqldb.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return bool;
    }


    ///********FollowupList********///

    public void insertFollowuplist(String sid, String fid, String sname, String fname, String mobile, String crop, String state, String dis, String man, String vil, String deal, String stage, String status_name, String status, String area, String order_type, String c_date) {

        int countman = 0;
        String selectQuery = "SELECT * FROM Followuplist where Sales_id=?";
        SQLiteDatabase dbr = this.getReadableDatabase();

        try {
            Cursor cursor = dbr.rawQuery(selectQuery, new String[]{String.valueOf(sid)});
            // If this query throws, countman stays 0 and the insert below still runs.
            countman = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());

        }
        dbr.close();


        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("Sales_id", sid);
        c.put("F_id", fid);
        c.put("Name", sname);
        c.put("Fname", fname);
        c.put("Mobile", mobile);
        c.put("Crop", crop);
        c.put("State", state);
        c.put("District", dis);
        c.put("Mandal", man);
        c.put("Village", vil);
        c.put("Dealer", deal);
        c.put("Area", area);
        c.put("Current_Stage", status_name);
        c.put("Current_Stage_Id", stage);
        c.put("Status", status);
        c.put("Create_date", c_date);
        c.put("Order_type", order_type);


        // only insert when no row exists yet for this sales id
        if (countman == 0) {
            long i = db.insert("Followuplist", null, c);
            if (i != -1) {

                Log.e("insert followuplist", i + "");

            } else {

                Log.e("followuplist error", i + "");

            }
        } else {
            Log.e("followuplist alredy", "inserted");
        }


        db.close();


    }


    /**
     * Queues a follow-up status change as pending (sync "0"). The true/false/null result rule is
     * the same as the other offline inserts.
     */
    public Boolean insertfollowupoffline(String apicode, String status, String fid, String c_date) {
        Boolean b = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("apicode", apicode);
        c.put("F_id", fid);
        c.put("Status", status);
        c.put("sync", "0");
        c.put("create_date", c_date);


        try {
            long i = db.insert("Followuplist_offline", null, c);
            if (i != -1) {

                b = true;
                Log.e("inserterd", i + "");
            } else {
                b = false;
                Log.e("error", i + "");
            }


            db.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return b;
    }

    //update followup list status
    public Boolean updatefollowuplist(String status, String fid) {
        Boolean bool = null;
        SQLiteDatabase sqldb = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("Status", status);

        try {
            long i = sqldb.update("Followuplist", cv, "F_id=?", new String[]{fid});
            if (i != -1) {

                bool = true;
                Log.e("updated", i + "");
            } else {
                bool = false;
                Log.e("error", i + "");
            }


            sqldb.close();
        } catch (SQLException e) {

            Log.v("error", e.toString());

        }
        return bool;
    }


    ////******OtherWorkTable is to get local offline count of other registration and update work ******////

    public int otherworofflinekcount() {
        int myvals = 0;
        // The whole result set is built just to read its size.
        String selectQuery = "SELECT  * FROM OtherWorkTable_Offline where Sync=0";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            myvals = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());

        }
        db.close();
        return myvals;
    }

    /**
     * Marks one queued other-work row as sent by its id. Passing an id that does not exist changes
     * nothing and raises no error.
     */
    public void syncupdateotherwork(String syn) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("Sync", "1");

        try {
            long i = db.update("OtherWorkTable_Offline", c, "id = ?", new String[]{syn});
            if (i != -1) {
                Log.e("update otherwork", i + "");
            } else {
                Log.e("update otherwork", i + "");
            }

            db.close();
        } catch (SQLException e) {
            Log.v("Error", e.toString());

        }

    }


    ////******FarmerRegistrationTable is to get local offline count of farmer registration and update work ******////

    public int farmerregistrationofflinecount() {
        int myvals = 0;
        String selectQuery = "SELECT  * FROM FarmerTable_Offline where Sync=0";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            myvals = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        return myvals;
    }

    /**
     * Marks one queued farmer registration as sent by its id. This is the counterpart to the Sync
     * "0" written in insertfarmerregistrationoffline.
     */
    public void syncupdatefarmer(String syn) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues c = new ContentValues();

        c.put("Sync", "1");

        try {
            long i = db.update("FarmerTable_Offline", c, "id = ?", new String[]{syn});
            if (i != -1) {
                Log.e("update farmerregis", i + "");
            } else {
                Log.e("update farmerregis", i + "");
            }

            db.close();
        } catch (SQLException e) {
            Log.v("Error", e.toString());

        }

    }


    ///******This function is to get local offline count ******/////
    public int saleslist_offlinecount() {
        int myvals = 0;
        String selectQuery = "SELECT  * FROM Saleslist_offline where Sync=0";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            myvals = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());

        }
        db.close();
        return myvals;
    }

    /**
     * Counts unsynced rows in pre_post_service_list_table. That is a different table from
     * post_pre_offline, which insertPostPreSteageoffline writes to.
     */
    public int prePostListOfflineCount() {
        int myvals = 0;
        String selectQuery = "SELECT  * FROM pre_post_service_list_table where sync=0";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            myvals = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());

        }
        db.close();
        return myvals;
    }

    /**
     * Counts pending transitions queued by insertfsalistoffline. Like the others, it returns 0 if
     * the query fails.
     */
    public int fsalist_offlinecount() {
        int myvals = 0;
        String selectQuery = "SELECT  * FROM fsa_offline where Sync=0";
        SQLiteDatabase db = this.getReadableDatabase();

        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            myvals = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());

        }
        db.close();
        return myvals;
    }


}
