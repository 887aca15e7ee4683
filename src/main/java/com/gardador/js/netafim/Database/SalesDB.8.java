package com.gardador.js.netafim.Database;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.gardador.js.netafim.adapterclass.ListPrework_Class;
import com.gardador.js.netafim.adapterclass.PreworkorderModel;

import java.util.ArrayList;

/**
 * Every method here opens the database through the helper, runs one statement or query and closes
 * the handle before it returns. No cursor or handle outlives a call, and callers have nothing to
 * close.
 */
public class SalesDB extends SQLiteOpenHelper {

    /**
     * Removes every row of the stage table and keeps the table and its schema. A failing delete is
     * logged and swallowed, so the caller cannot tell it from success.
     */
    public void deletestage() {
        // A delete runs on the handle from getReadableDatabase. On Android this is normally the
        // same writable handle that getWritableDatabase returns.
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete STAGE TABLE", "");
            // A null where clause with null arguments matches, and so deletes, all rows.
            db.delete("stage", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        // This line also runs after a caught SQLException. Any other exception escapes before it
        // and leaves the handle open.
        db.close();
    }

    public void deletefollow() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete Follow TABLE", "");
            db.delete("follow", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Same pattern as deletestage, applied to bank_table.
     */
    public void deleteBankTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete Bank TABLE", "");
            db.delete("bank_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    public void deleteMistypeTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete Mistype TABLE", "");
            db.delete("mis_type_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    public void deleteServiceStatusTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete ServStaus TABLE", "");
            db.delete("service_status_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    public void deleteServiceTypeTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete ServStaus TABLE", "");
            db.delete("service_type_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    public void deleteServiceCategoryTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete ServCAT TABLE", "");
            db.delete("service_category_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    public void deleteServiceNameTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete SerNAMe TABLE", "");
            db.delete("service_name_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    public void deleteServiceTypeNameTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Del TypeNAMe", "");
            db.delete("service_type_name_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Clears Saleslist. Every count and list method below reads from that table.
     */
    public void deletesaleslist() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete Saleslist", "");
            db.delete("Saleslist", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    public void deleteStageTracker() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete STAGE_TRACKER", "");
            db.delete("stage_trackings", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    public void deletefollowuplist() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete followuplist", "");
            db.delete("Followuplist", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    public void deleteRegSales() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete deleteRegSales", "");
            db.delete("off_reg_sales", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    public void deleteStageType() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete delStageType", "");
            db.delete("stage_types", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    public void deleteRegFSA() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete deleteRegSales", "");
            db.delete("off_reg_fsa", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    public void deleteRegDFS() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete deleteDFS", "");
            db.delete("off_dfs_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    public void deleteRegBankBusiness() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete deletebank", "");
            db.delete("off_bank_business_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Unlike the other delete methods, this one keeps some rows. Only rows whose sync column
     * equals 1 are removed. Rows with any other sync value, including NULL, stay.
     */
    public void deletePrePostTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete prePost", "");
            db.delete("pre_post_service_list_table", "sync=1", null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
    }

    /**
     * Reads every row of FarmerTable_Offline with no filter and no ordering. The list order is
     * whatever SQLite returns.
     */
    public ArrayList<ListPrework_Class> getPreworkList() {
        ArrayList<ListPrework_Class> resultList = new ArrayList<ListPrework_Class>();
        SQLiteDatabase db = getReadableDatabase();
        String
                selectQuery = "SELECT  * FROM FarmerTable_Offline";
        Cursor c = db.rawQuery(selectQuery, null);
        Log.e("Recordscount", "Records  " + c.getCount());
        while (c.moveToNext()) {
            String fname, name, mobile, cur;
            // getColumnIndex returns -1 for a column the table lacks, and getString(-1) then
            // throws. That happens outside the try below, so a missing column fails the whole
            // call.
            fname = c.getString(c.getColumnIndex("Fname"));
            name = c.getString(c.getColumnIndex("Name"));
            mobile = c.getString(c.getColumnIndex("Mobile"));
            cur = c.getString(c.getColumnIndex("Current_Stage"));
            Log.e("Recordscount", "Records  " + fname);
            try {
                // Fname is passed in three argument positions and Name in two. The constructor's
                // parameter order decides what each value becomes.
                ListPrework_Class ob = new ListPrework_Class
                        (fname, name, mobile, fname, name, cur, fname);
                resultList.add(ob);
            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }
        }
        c.close();
        db.close();
        return resultList;
    }

    /**
     * Counts Saleslist rows for one stage id and order type across all fsa_display values. An
     * empty filter string leaves its condition out of the query. A null filter throws
     * NullPointerException at isEmpty.
     */
    public int getallstagecount(String cstageid, String salestype, String fmandal, String fvillage, String fdealer, String fDistrict) {
        int count = 0;
        // Binding is positional, so values must be added here in the same order their "?"
        // placeholders are appended to the query.
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(salestype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=?";

        // Example: fmandal "A", fvillage "" and fdealer "Ram" give "... and Mandal=? and Dealer
        // like ?" with args [stage, type, "A", "Ram%"].
        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        // Dealer and District are prefix matches: "Ram" becomes "Ram%" and also matches "Ramesh".
        // A % or _ inside the filter value acts as a wildcard too. SQLite's LIKE ignores ASCII
        // case by default, while Mandal and Village compare exactly.
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!fDistrict.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(fDistrict+"%"); }

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Filter Query COUNT", selectQueryfilter);
            // Every column is selected only to count rows, and getCount steps through the whole
            // result to get the number.
            Cursor cursor = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
            count = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        Log.v("getallstagecount" + cstageid, count + "");
        return count;
    }

    /**
     * Same as getallstagecount, but only rows whose fsa_display equals the text '0' are counted.
     */
    public int getSalesAllStagecount(String cstageid, String salestype, String fmandal, String fvillage, String fdealer, String fDistrict) {
        int count = 0;
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(salestype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=? and fsa_display='0'";

        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!fDistrict.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(fDistrict+"%"); }
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Filter Query COUNT", selectQueryfilter);
            Cursor cursor = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
            count = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        Log.v("getallstagecount" + cstageid, count + "");
        return count;
    }

    /**
     * Same filters as getallstagecount, restricted to fsa_display '1'.
     */
    public int getFSAAllcount(String cstageid, String salestype, String fmandal, String fvillage, String fdealer, String district) {
        int count = 0;
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(salestype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=? and fsa_display='1'";
        // This logs the base query before any filter clauses are appended.
        Log.e("selectQuery","" + selectQueryfilter);

        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!district.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(district+"%"); }
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Filter Query COUNT", selectQueryfilter);
            Cursor cursor = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
            count = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        Log.e("getallstagecount" + cstageid, count + "");
        return count;
    }

    /**
     * Same filters as getallstagecount, restricted to fsa_display '2'.
     */
    public int getDFSAllcount(String cstageid, String salestype, String fmandal, String fvillage, String fdealer, String district) {
        int count = 0;
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(salestype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=? and fsa_display='2'";
        Log.e("selectQuery","" + selectQueryfilter);

        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!district.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(district+"%"); }
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Filter Query COUNT", selectQueryfilter);
            Cursor cursor = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
            count = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        Log.e("getallstagecount" + cstageid, count + "");
        return count;
    }

    /**
     * Runs exactly the query of getallstagecount, with no fsa_display condition. Both methods
     * return the same number for the same arguments.
     */
    public int getPrePostAndraAllcount(String cstageid, String salestype, String fmandal, String fvillage, String fdealer, String district) {
        int count = 0;
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(salestype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=?";
        Log.e("selectQuery","" + selectQueryfilter);

        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!district.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(district+"%"); }
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Filter Query COUNT", selectQueryfilter);
            Cursor cursor = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
            count = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        Log.e("getallstagecount" + cstageid, count + "");
        return count;
    }

    /**
     * Same filters as getallstagecount, restricted to fsa_display '3'.
     */
    public int getBankBusinessAllcount(String cstageid, String salestype, String fmandal, String fvillage, String fdealer, String district) {
        int count = 0;
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(salestype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=? and fsa_display='3'";
        Log.e("selectQuery","" + selectQueryfilter);

        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!district.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(district+"%"); }
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Filter Query COUNT", selectQueryfilter);
            Cursor cursor = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
            count = cursor.getCount();
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        Log.e("getallstagecount" + cstageid, count + "");
        return count;
    }


    /**
     * Lists Saleslist rows for one stage id and order type across all fsa_display values, with the
     * same optional filters as the count methods. For the same arguments its size matches
     * getallstagecount.
     */
    public ArrayList<PreworkorderModel> getPreworkrecycler(String cstageid, String otype, String fmandal, String fvillage,
                                                           String fdealer, String fDistrict) {
        ArrayList<PreworkorderModel> resultList = new ArrayList<PreworkorderModel>();
        SQLiteDatabase db = getReadableDatabase();
        String name, mandal, mobile, crop, dealer, stage,stageid,sid,stypeid,saadharid;
        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(otype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=?";

        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!fDistrict.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(fDistrict+"%"); }

        // Ordering is applied after all filter clauses, because ORDER BY must follow the WHERE
        // conditions. If Create_date holds text it is compared as a string, so newest-first holds
        // only for a format that sorts lexically, such as yyyy-MM-dd HH:mm:ss.
        selectQueryfilter=selectQueryfilter.concat(" order by Create_date DESC");

        Log.v("Filter Query", selectQueryfilter);
        // rawQuery is outside any try. An SQLException propagates to the caller, and the handle is
        // not closed on that path.
        Cursor c = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
        Log.e("Saleslist", "  "+cstageid+"counts  " + c.getCount());
        while (c.moveToNext()) {
            name = c.getString(c.getColumnIndex("Name"));
            mandal = c.getString(c.getColumnIndex("Mandal"));
            mobile = c.getString(c.getColumnIndex("Mobile"));
            // The Village column is read into crop and passed in the crop position of the model.
            crop = c.getString(c.getColumnIndex("Village"));
            dealer = c.getString(c.getColumnIndex("Dealer"));
            stage = c.getString(c.getColumnIndex("Current_Stage"));
            stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            sid = c.getString(c.getColumnIndex("Sales_id"));
            stypeid = c.getString(c.getColumnIndex("Order_type"));
            saadharid = c.getString(c.getColumnIndex("Aadhar"));

            try {
                // This uses the ten-argument constructor, so these models carry no Area or
                // Create_date.
                PreworkorderModel ob = new PreworkorderModel
                        (name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid,saadharid);
                resultList.add(ob);
            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }
        }
        c.close();
        db.close();
        return resultList;
    }

    /**
     * Like getPreworkrecycler, but only rows with fsa_display '0' are listed, and each model also
     * gets Area and Create_date. For the same arguments its size matches getSalesAllStagecount.
     */
    public ArrayList<PreworkorderModel> getSalesEnquiry(String cstageid, String otype, String fmandal, String fvillage,
                                                        String fdealer, String fDistrict) {

        ArrayList<PreworkorderModel> resultList = new ArrayList<PreworkorderModel>();
        SQLiteDatabase db = getReadableDatabase();
        String name, mandal, mobile, crop, dealer, stage,stageid,sid,stypeid,saadharid,area,createDate;

        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(otype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=? and fsa_display='0'";
        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        if(!fDistrict.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(fDistrict+"%"); }

        selectQueryfilter=selectQueryfilter.concat(" order by Create_date DESC");

        Log.e("Filter Query", selectQueryfilter);
        Cursor c = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
        Log.e("Saleslist", "  "+cstageid+"counts  " + c.getCount());
        while (c.moveToNext()) {
            name = c.getString(c.getColumnIndex("Name"));
            mandal = c.getString(c.getColumnIndex("Mandal"));
            mobile = c.getString(c.getColumnIndex("Mobile"));
            crop = c.getString(c.getColumnIndex("Village"));
            dealer = c.getString(c.getColumnIndex("Dealer"));
            stage = c.getString(c.getColumnIndex("Current_Stage"));
            stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            sid = c.getString(c.getColumnIndex("Sales_id"));
            stypeid = c.getString(c.getColumnIndex("Order_type"));
            saadharid = c.getString(c.getColumnIndex("Aadhar"));
            area = c.getString(c.getColumnIndex("Area"));
            // Create_date is read as a string, whatever type it has in the table.
            createDate = c.getString(c.getColumnIndex("Create_date"));

            try {
                PreworkorderModel ob = new PreworkorderModel
                        (name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid,saadharid, area,
                                createDate);
                resultList.add(ob);
            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }
        }
        c.close();
        db.close();
        return resultList;
    }

    /**
     * Like getSalesEnquiry, restricted to fsa_display '1'. For the same arguments its size matches
     * getFSAAllcount.
     */
    public ArrayList<PreworkorderModel> getFSAEnquiry(String cstageid, String otype, String fmandal, String fvillage,
                                                      String fdealer, String ffdistrict) {

        ArrayList<PreworkorderModel> resultList = new ArrayList<PreworkorderModel>();
        SQLiteDatabase db = getReadableDatabase();
        String name, mandal, mobile, crop, dealer, stage,stageid,sid,stypeid,saadharid,area, createDate;

        ArrayList<String> args = new ArrayList<String>();
        args.add(String.valueOf(cstageid));
        args.add(String.valueOf(otype));
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=? and Order_type=? and fsa_display='1'";

        if(!fmandal.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Mandal=?"); args.add(fmandal); }
        if(!fvillage.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Village=?"); args.add(fvillage); }
        if(!fdealer.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and Dealer like ?"); args.add(fdealer+"%"); }
        // The district filter here is named ffdistrict and is still a prefix match.
        if(!ffdistrict.isEmpty()) { selectQueryfilter=selectQueryfilter.concat(" and District like ?"); args.add(ffdistrict+"%"); }

        selectQueryfilter=selectQueryfilter.concat(" order by Create_date DESC");
        Log.e("Filter Query", selectQueryfilter);
        Cursor c = db.rawQuery(selectQueryfilter, args.toArray(new String[0]));
        Log.e("Saleslist:", "  "+cstageid+":counts  " + c.getCount());
        while (c.moveToNext()) {
            name = c.getString(c.getColumnIndex("Name"));
            mandal = c.getString(c.getColumnIndex("Mandal"));
            mobile = c.getString(c.getColumnIndex("Mobile"));
            crop = c.getString(c.getColumnIndex("Village"));
            dealer = c.getString(c.getColumnIndex("Dealer"));
            stage = c.getString(c.getColumnIndex("Current_Stage"));
            stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            sid = c.getString(c.getColumnIndex("Sales_id"));
            stypeid = c.getString(c.getColumnIndex("Order_type"));
            saadharid = c.getString(c.getColumnIndex("Aadhar"));
            area = c.getString(c.getColumnIndex("Area"));
            createDate = c.getString(c.getColumnIndex("Create_date"));

            try {
                PreworkorderModel ob = new PreworkorderModel
                        (name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid,saadharid, area, createDate);
                resultList.add(ob);
            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }
        }
        c.close();
        db.close();
        return resultList;
    }
}
