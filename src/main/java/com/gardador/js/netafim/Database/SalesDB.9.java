package com.gardador.js.netafim.Database;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.gardador.js.netafim.adapterclass.FollowCountModel;
import com.gardador.js.netafim.adapterclass.FollowupModel;
import com.gardador.js.netafim.adapterclass.PreworkorderModel;
import com.gardador.js.netafim.adapterclass.ReportModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only queries over the follow, Followuplist and Saleslist tables. Each method opens a
 * readable database and closes it before returning, so results are plain lists or counts, never
 * open cursors.
 */
public class SalesDB extends SQLiteOpenHelper {


    // Get follow status list with the follow-up count of each status//

    public ArrayList<FollowCountModel> getFollowstatuscounts(String subtype) {

        // Builds one entry per follow row of the given subtype, each paired with the number of
        // Followuplist rows for that row's type, subtype and stage.
        ArrayList<FollowCountModel> allcountbystatus = new ArrayList<>();


        String selectQuery = "SELECT * FROM follow where subtype=?";


        SQLiteDatabase db = this.getReadableDatabase();


        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(subtype)});


        if (c.moveToFirst()) {
            do {


                String stage_name = c.getString(c.getColumnIndex("stage_name"));


                String stage = c.getString(c.getColumnIndex("stage"));

                String subtypes = c.getString(c.getColumnIndex("subtype"));

                String type = c.getString(c.getColumnIndex("type"));


                // The arguments land as Order_type=type, Current_Stage_Id=subtypes and
                // Status=stage, because the callee's parameters are (ftype, stagetype, statusid);
                // keep this order if either signature changes.
                int count = gettotalfollowstatuscount(type, subtypes, stage);

                try {
                    Log.v("Followcounts", stage_name + " * " + stage + " * " + subtypes + " * " + type + " * " + count);

                    FollowCountModel ob = new FollowCountModel(stage_name, count, stage, subtype, type);


                    allcountbystatus.add(ob);
                } catch (Exception e) {

                    Log.e("error", "Error " + e.toString());

                }

            } while (c.moveToNext());
        }


        c.close();


        db.close();


        return allcountbystatus;
    }

    // Get Followlist count for adapter//

    public int gettotalfollowstatuscount(String ftype, String stagetype, String statusid) {


        int count = 0;

        // String.valueOf turns a null argument into the text "null", which becomes the literal
        // 'null' in the filter rather than an error; sqlEscapeString quotes each value and doubles
        // any embedded quotes.
        String selectQuery = "SELECT  * FROM Followuplist where Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(stagetype)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(ftype)) + " and Status=" + DatabaseUtils.sqlEscapeString(String.valueOf(statusid));


        SQLiteDatabase db = this.getReadableDatabase();

        try {


            // A failed query is logged and leaves count at 0, so callers cannot tell an error from
            // an empty result.
            Cursor cursor = db.rawQuery(selectQuery, null);


            count = cursor.getCount();


            cursor.close();


        } catch (SQLException e) {


            Log.v("Exception", e.toString());


        }

        db.close();


        Log.v("get Followcounts" + statusid, "" + count);

        return count;
    }


    //    Get follow id by using statusname //

    public String getFollowstatusid(String statusname) {

        // Stays "0" when no stage_name matches or the query throws an SQLException.
        String statusid = "0";


        String selectQuery = "SELECT * FROM follow where stage_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(statusname));


        SQLiteDatabase db = this.getReadableDatabase();


        try {


            Cursor cursor = db.rawQuery(selectQuery, null);


            // the last matching row wins
            if (cursor.moveToFirst()) {
                do {


                    // Reads the second column of follow by position, so the id depends on the
                    // table's column order.
                    statusid = cursor.getString(1);


                } while (cursor.moveToNext());
            }


            cursor.close();


        } catch (SQLException s) {


            Log.v("Error", s.toString());


        }

        db.close();


        return statusid;
    }


    //    Get follow statuses//

    public List<String> getFollowstatus(String subtype) {

        List<String> states = new ArrayList<String>();


        String selectQuery = "SELECT * FROM follow where subtype=?";


        SQLiteDatabase db = this.getReadableDatabase();


        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(subtype)});


        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Takes the first column of follow by position, so the list depends on the table's
                // column order.
                states.add(cursor.getString(0));

            } while (cursor.moveToNext());
        }


        cursor.close();


        db.close();


        return states;
    }


    //    get Follow up report list//

    public ArrayList<FollowupModel> getFollowuprecycler(String cstageid, String otype, String fmandal, String fvillage, String fdealer, String fstatus) {


        ArrayList<FollowupModel> resultList = new ArrayList<>();


        SQLiteDatabase db = this.getReadableDatabase();


        String selectQuery = "SELECT  * FROM Followuplist where Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(cstageid)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(otype));


        // An empty filter string is skipped, but a null one throws NullPointerException at
        // isEmpty, so callers pass "" to mean no filter.
        if (!fmandal.isEmpty()) {


            selectQuery = selectQuery.concat(" and Mandal=" + DatabaseUtils.sqlEscapeString(fmandal));


        }


        if (!fvillage.isEmpty()) {


            selectQuery = selectQuery.concat(" and Village=" + DatabaseUtils.sqlEscapeString(fvillage));


        }


        if (!fdealer.isEmpty()) {


            // Prefix match: "Ra" matches "Ram" and "Rajesh". Quotes are escaped, but % and _ typed
            // into fdealer still act as LIKE wildcards.
            selectQuery = selectQuery.concat(" and Dealer like " + DatabaseUtils.sqlEscapeString(fdealer + "%"));


        }


        // "pending" and "completed" are keywords: pending means Status is '0', completed means any
        // other status; any other non-empty value is an exact Status match and an empty string
        // adds no status filter.
        if (fstatus.equals("pending")) {


            selectQuery = selectQuery.concat(" and Status='0'");


        } else if (fstatus.equals("completed")) {


            selectQuery = selectQuery.concat(" and Status!='0'");


        } else if (!fstatus.isEmpty()) {


            selectQuery = selectQuery.concat(" and Status=" + DatabaseUtils.sqlEscapeString(fstatus));


        }


        // Newest Create_date first, ordered by the column's stored values.
        selectQuery = selectQuery.concat(" order by Create_date DESC");


        Log.v("Filter Query", selectQuery);


        // Unlike the count methods, a query failure here is not caught and reaches the caller.
        Cursor c = db.rawQuery(selectQuery, null);


        // getCount runs the query to the end but leaves the cursor before the first row, so the
        // while loop below still starts at row one.
        Log.e("Followuplist", "  " + cstageid + "counts  " + c.getCount());


        /*##################
        Add cursor values with Adapter Codings
        ##################*/


        while (c.moveToNext()) {


            String name = c.getString(c.getColumnIndex("Name"));


            String mandal = c.getString(c.getColumnIndex("Mandal"));


            String mobile = c.getString(c.getColumnIndex("Mobile"));


            String crop = c.getString(c.getColumnIndex("Village"));


            String dealer = c.getString(c.getColumnIndex("Dealer"));


            String stage = c.getString(c.getColumnIndex("Current_Stage"));


            String stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));


            String sid = c.getString(c.getColumnIndex("F_id"));


            String stypeid = c.getString(c.getColumnIndex("Order_type"));


            String status = c.getString(c.getColumnIndex("Status"));





            // A row whose model cannot be built is logged and dropped; the remaining rows are
            // still returned.
            try {


                FollowupModel ob = new FollowupModel(name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid, status);


                resultList.add(ob);


            } catch (Exception e) {


                Log.e("error", "Error " + e.toString());


            }


        }


        c.close();


        db.close();


        return resultList;


    }


    //get Follow up count by stage and status//

    public int gettotalfollowupcount(String ftype, String stagetype, String fstatus) {

        int count = 0;

        String selectQuery = "SELECT  * FROM Followuplist where Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(stagetype)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(ftype));


        // Only the two keywords narrow the count; an empty or any other fstatus counts every
        // status for the stage, unlike getFollowuprecycler which treats other values as an exact
        // Status.
        if (fstatus.equals("pending")) {


            selectQuery = selectQuery.concat(" and Status='0'");


        } else if (fstatus.equals("completed")) {


            selectQuery = selectQuery.concat(" and Status!='0'");


        }

        Log.v("FWUP COUNT QUERY", selectQuery.toString());

        SQLiteDatabase db = this.getReadableDatabase();

        try {


            Cursor cursor = db.rawQuery(selectQuery, null);


            count = cursor.getCount();


            cursor.close();


        } catch (SQLException e) {


            Log.v("Exception", e.toString());


        }

        db.close();

        Log.v("get FWUP count" + ftype, "" + count);

        return count;
    }

    //Followup get all count//
    public int getallfollowupcount(String ftype) {


        int count = 0;

        // Counts follow-ups of one order type across every stage and status.
        String selectQuery = "SELECT  * FROM Followuplist where Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(ftype));

        SQLiteDatabase db = this.getReadableDatabase();

        try {


            Cursor cursor = db.rawQuery(selectQuery, null);


            count = cursor.getCount();


            cursor.close();


        } catch (SQLException e) {


            Log.v("Exception", e.toString());


        }

        db.close();

        Log.v("get FWUP count" + ftype, "" + count);

        return count;

    }


    //Report list by stage between dates//

    public ArrayList<ReportModel> getReportrecycler(String cstageid, String otype, String from, String to) {


        ArrayList<ReportModel> resultListreport = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();


        // Both bounds are inclusive and compare against the stored Create_date values, so from and
        // to must use the same text format as the column for the range to hold.
        String selectdatequery = "Select * from Saleslist WHERE (Create_date>= " + DatabaseUtils.sqlEscapeString(String.valueOf(from)) + " AND Create_date<= " + DatabaseUtils.sqlEscapeString(String.valueOf(to)) + ") AND Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(cstageid)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(otype));
        Cursor c = db.rawQuery(selectdatequery, null);
        Log.e("Saleslist", "  " + cstageid + "counts  " + c.getCount());
        /*##################
                Add cursor values with Adapter Codings
                ##################*/

        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("Name"));
            String mandal = c.getString(c.getColumnIndex("Mandal"));
            String mobile = c.getString(c.getColumnIndex("Mobile"));
            String crop = c.getString(c.getColumnIndex("Crop"));
            String dealer = c.getString(c.getColumnIndex("Dealer"));
            String stage = c.getString(c.getColumnIndex("Current_Stage"));
            String stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            String sid = c.getString(c.getColumnIndex("Sales_id"));
            String stypeid = c.getString(c.getColumnIndex("Order_type"));
            try {

                ReportModel ob = new ReportModel(name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid);

                resultListreport.add(ob);

            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }

        }
        c.close();
        db.close();
        return resultListreport;

    }

    //Get All Stage count by dates//
    public int getallstagecountbydates(String cstageid, String salestype, String from, String to) {


        int count = 0;

        // Same date range and filters as getReportrecycler, so this count matches the size of that
        // list for equal arguments.
        String selectdatequery = "Select * from Saleslist WHERE (Create_date>= " + DatabaseUtils.sqlEscapeString(String.valueOf(from)) + " AND Create_date<= " + DatabaseUtils.sqlEscapeString(String.valueOf(to)) + ") AND Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(cstageid)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(salestype));


        SQLiteDatabase db = this.getReadableDatabase();

        try {


            Cursor cursor = db.rawQuery(selectdatequery, null);


            count = cursor.getCount();


            cursor.close();

        } catch (SQLException e) {


            Log.v("Exception", e.toString());


        }

        db.close();

        Log.v("getallstagecount date" + cstageid, "" + count);

        return count;

    }


//Bank business enquiry list (fsa_display 3)//

    public ArrayList<PreworkorderModel> getBankBusinessEnquiry(String cstageid, String otype, String fmandal, String fvillage, String fdealer, String ffdistrict) {


        ArrayList<PreworkorderModel> resultList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();


        // fsa_display='3' restricts this list to bank business enquiries; getDFSEnquiry uses '2'
        // and getPrePostEnquiry applies no fsa_display filter.
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(cstageid)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(otype)) + " and fsa_display='3'";

        if (!fmandal.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Mandal=" + DatabaseUtils.sqlEscapeString(fmandal));


        }


        if (!fvillage.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Village=" + DatabaseUtils.sqlEscapeString(fvillage));


        }


        if (!fdealer.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Dealer like " + DatabaseUtils.sqlEscapeString(fdealer + "%"));


        }

        if (!ffdistrict.isEmpty()) {


            // District is a prefix match here, as in getDFSEnquiry, while getPrePostEnquiry
            // matches District exactly.
            selectQueryfilter = selectQueryfilter.concat(" and District like " + DatabaseUtils.sqlEscapeString(ffdistrict + "%"));


        }


        selectQueryfilter = selectQueryfilter.concat(" order by Create_date DESC");


        Log.e("Filter Query", selectQueryfilter);

        Cursor c = db.rawQuery(selectQueryfilter, null);


        Log.e("Saleslist:", "  " + cstageid + ":counts  " + c.getCount());
        /*##################
                Add cursor values with Adapter Codings
                ##################*/

        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("Name"));
            String mandal = c.getString(c.getColumnIndex("Mandal"));
            String mobile = c.getString(c.getColumnIndex("Mobile"));
            String crop = c.getString(c.getColumnIndex("Village"));
            String dealer = c.getString(c.getColumnIndex("Dealer"));
            String stage = c.getString(c.getColumnIndex("Current_Stage"));
            String stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            String sid = c.getString(c.getColumnIndex("Sales_id"));
            String stypeid = c.getString(c.getColumnIndex("Order_type"));
            String saadharid = c.getString(c.getColumnIndex("Aadhar"));
            String area = c.getString(c.getColumnIndex("Area"));
            String createDate = c.getString(c.getColumnIndex("Create_date"));
            try {

                PreworkorderModel ob = new PreworkorderModel(name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid, saadharid,area,createDate);

                resultList.add(ob);

            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }

        }
        c.close();
        db.close();
        return resultList;

    }


    public ArrayList<PreworkorderModel> getPrePostEnquiry(String cstageid, String otype, String fmandal, String fvillage, String fdealer, String ffdistrict) {
        ArrayList<PreworkorderModel> resultList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(cstageid)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(otype));
        if (!fmandal.isEmpty()) {
            selectQueryfilter = selectQueryfilter.concat(" and Mandal=" + DatabaseUtils.sqlEscapeString(fmandal));
        }
        if (!fvillage.isEmpty()) {
            selectQueryfilter = selectQueryfilter.concat(" and Village=" + DatabaseUtils.sqlEscapeString(fvillage));
        }

        if (!fdealer.isEmpty()) {
            selectQueryfilter = selectQueryfilter.concat(" and Dealer like " + DatabaseUtils.sqlEscapeString(fdealer + "%"));
        }
        if (!ffdistrict.isEmpty()) {
            // Exact District match, unlike the prefix match in the bank business and DFS lists.
            selectQueryfilter = selectQueryfilter.concat(" and District =" + DatabaseUtils.sqlEscapeString(ffdistrict));
        }


        selectQueryfilter = selectQueryfilter.concat(" order by Create_date DESC");
        Log.e("Filter Query", selectQueryfilter);
        Cursor c = db.rawQuery(selectQueryfilter, null);

        Log.e("Saleslist:", "  " + cstageid + ":counts  " + c.getCount());
        /*##################
        Add cursor values with Adapter Codings
        ##################*/

        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("Name"));
            String mandal = c.getString(c.getColumnIndex("Mandal"));
            String mobile = c.getString(c.getColumnIndex("Mobile"));
            String crop = c.getString(c.getColumnIndex("Village"));
            String dealer = c.getString(c.getColumnIndex("Dealer"));
            String stage = c.getString(c.getColumnIndex("Current_Stage"));
            String stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            String sid = c.getString(c.getColumnIndex("Sales_id"));
            String stypeid = c.getString(c.getColumnIndex("Order_type"));
            String saadharid = c.getString(c.getColumnIndex("Aadhar"));
            String area = c.getString(c.getColumnIndex("Area"));
            String createDate = c.getString(c.getColumnIndex("Create_date"));
            try {
                PreworkorderModel ob = new PreworkorderModel(name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid, saadharid,area,createDate);

                resultList.add(ob);
            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }
        }
        c.close();
        db.close();
        return resultList;
    }


    //DFS enquiry list (fsa_display 2)//

    public ArrayList<PreworkorderModel> getDFSEnquiry(String cstageid, String otype, String fmandal, String fvillage, String fdealer, String ffdistrict) {


        ArrayList<PreworkorderModel> resultList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();


        // fsa_display='2' restricts this list to DFS enquiries.
        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(cstageid)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(otype)) + " and fsa_display='2'";

        if (!fmandal.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Mandal=" + DatabaseUtils.sqlEscapeString(fmandal));


        }


        if (!fvillage.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Village=" + DatabaseUtils.sqlEscapeString(fvillage));


        }


        if (!fdealer.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Dealer like " + DatabaseUtils.sqlEscapeString(fdealer + "%"));


        }

        if (!ffdistrict.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and District like " + DatabaseUtils.sqlEscapeString(ffdistrict + "%"));


        }


        selectQueryfilter = selectQueryfilter.concat(" order by Create_date DESC");


        Log.e("Filter Query", selectQueryfilter);

        Cursor c = db.rawQuery(selectQueryfilter, null);


        Log.e("Saleslist:", "  " + cstageid + ":counts  " + c.getCount());
        /*##################
                Add cursor values with Adapter Codings
                ##################*/

        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("Name"));
            String mandal = c.getString(c.getColumnIndex("Mandal"));
            String mobile = c.getString(c.getColumnIndex("Mobile"));
            String crop = c.getString(c.getColumnIndex("Village"));
            String dealer = c.getString(c.getColumnIndex("Dealer"));
            String stage = c.getString(c.getColumnIndex("Current_Stage"));
            String stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            String sid = c.getString(c.getColumnIndex("Sales_id"));
            String stypeid = c.getString(c.getColumnIndex("Order_type"));
            String saadharid = c.getString(c.getColumnIndex("Aadhar"));
            String area = c.getString(c.getColumnIndex("Area"));
            String createDate = c.getString(c.getColumnIndex("Create_date"));
            try {

                PreworkorderModel ob = new PreworkorderModel(name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid, saadharid,area,createDate);

                resultList.add(ob);

            } catch (Exception e) {
                Log.e("error", "Error " + e.toString());
            }

        }
        c.close();
        db.close();
        return resultList;

    }


    //Filtered prework list//

    public ArrayList<PreworkorderModel> FiltergetPreworkrecycler(String cstageid, String otype, String fmandal, String fvillage, String fdealer) {


        String selectQueryfilter = "SELECT  * FROM Saleslist where Current_Stage_Id=" + DatabaseUtils.sqlEscapeString(String.valueOf(cstageid)) + " and Order_type=" + DatabaseUtils.sqlEscapeString(String.valueOf(otype));

        if (!fmandal.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Mandal=" + DatabaseUtils.sqlEscapeString(fmandal));


        }


        if (!fvillage.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Village=" + DatabaseUtils.sqlEscapeString(fvillage));


        }


        if (!fdealer.isEmpty()) {


            selectQueryfilter = selectQueryfilter.concat(" and Dealer like " + DatabaseUtils.sqlEscapeString(fdealer + "%"));


        }


        Log.v("Filter Query", selectQueryfilter);


        ArrayList<PreworkorderModel> resultList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();


        String selectQuery = "SELECT  * FROM Saleslist where Current_Stage_Id='" + cstageid + "' and Order_type='" + otype + "'";


        // Runs the filtered query; with no order by clause the row order is whatever SQLite
        // returns.
        Cursor c = db.rawQuery(selectQueryfilter, null);


        Log.e("Sales Filter", "  " + cstageid + "counts  " + c.getCount());


        /*##################
        Add cursor values with Adapter Codings
        ##################*/


        while (c.moveToNext()) {
            String name = c.getString(c.getColumnIndex("Name"));
            String mandal = c.getString(c.getColumnIndex("Mandal"));
            String mobile = c.getString(c.getColumnIndex("Mobile"));
            String crop = c.getString(c.getColumnIndex("Village"));
            String dealer = c.getString(c.getColumnIndex("Dealer"));
            String stage = c.getString(c.getColumnIndex("Current_Stage"));
            String stageid = c.getString(c.getColumnIndex("Current_Stage_Id"));
            String sid = c.getString(c.getColumnIndex("Sales_id"));
            String stypeid = c.getString(c.getColumnIndex("Order_type"));
            String saadharid = c.getString(c.getColumnIndex("Aadhar"));
            try {

                // Uses the ten-argument constructor, so Area and Create_date are not read for this
                // list.
                PreworkorderModel ob = new PreworkorderModel(name, mandal, mobile, crop, dealer, stage, sid, stageid, stypeid, saadharid);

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
