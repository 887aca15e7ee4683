package com.gardador.js.netafim.Database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Read and delete helpers over the app's local SQLite tables. Each method opens the database, runs
 * one statement, and closes the cursor and then the database before returning. Lookups on "SELECT
 * *" read columns by position, so they depend on each table's column order.
 */
public class SalesDB extends SQLiteOpenHelper {

    /**
     * Returns the names of services linked to any service type whose code equals type and whose
     * category id equals category, sorted by name. Returns an empty list when nothing matches.
     */
    public List<String> getServiceNameByCategory(int type, int category) {
        List<String> states;
        states = new ArrayList<>();
        // The inner select can match several service types. A service linked to more than one of
        // them appears once per link.
        String selectQuery = "select a.id,a.name from service_name_table as a INNER JOIN service_type_name_table b on a.id=b.service_name_id"
                + " where service_type_id in (select id from service_type_table where code = " + type + " and service_category_id = " + category + ") order by a.name";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("JQ", "" + selectQuery);
        if (cursor.moveToFirst()) {
            do {
                // Column 1 is a.name. The a.id column is selected but never read.
                states.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return states;
    }

    /**
     * Returns the service name from the most recently created pre/post service row for this mobile
     * number.
     */
    public List<String> getLastServiceName(String mobileNumber) {
        List<String> states;
        states = new ArrayList<>();
        // max(a.created_at) with no GROUP BY makes this an aggregate query. SQLite returns exactly
        // one row, and the bare columns come from the row holding the largest created_at. When no
        // row matches, that single row is all NULLs, so the list holds one null entry instead of
        // being empty.
        String selectQuery = "SELECT a.service_name as service_id,a.date_service_visit as last_service_visit,b.name as service_name,"
                + "max(a.created_at) as created_at FROM pre_post_service_list_table a INNER JOIN service_name_table b on a.service_name=b.id"
                + "  WHERE a.mobile=?";
        SQLiteDatabase db = this.getReadableDatabase();
        // String.valueOf on a null String gives the text "null", which is bound as that literal
        // rather than as SQL NULL. This holds for every bound lookup in this class.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mobileNumber)});
        Log.e("JQ", "" + selectQuery);
        if (cursor.moveToFirst()) {
            do {
                // Index 2 is b.name, aliased service_name.
                states.add(cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return states;
    }

    /**
     * Same query as getLastServiceName, but this one reads last_service_visit (index 1). The same
     * one-row and all-NULL rules apply.
     */
    public List<String> getLastServiceDate(String mobileNumber) {
        List<String> states;
        states = new ArrayList<>();
        String selectQuery = "SELECT a.service_name as service_id,a.date_service_visit as last_service_visit,b.name as service_name,"
                + "max(a.created_at) as created_at FROM pre_post_service_list_table a INNER JOIN service_name_table b on a.service_name=b.id"
                + "  WHERE a.mobile=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mobileNumber)});
        Log.e("JQ", "" + selectQuery);
        if (cursor.moveToFirst()) {
            do {
                states.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return states;
    }

    /**
     * Returns column 2 of every service_status_table row. There is no ORDER BY, so the order is
     * whatever SQLite yields.
     */
    public List<String> getServiceStatus() {
        List<String> states;
        states = new ArrayList<>();

        String selectQuery = "SELECT  * FROM service_status_table";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {

                states.add(cursor.getString(2));
            } while (cursor.moveToNext());

        }
        cursor.close();
        // closing connection
        db.close();
        return states;
    }

    /**
     * Returns service_no for this mobile number. The loop overwrites the value on each row, so
     * with several rows the last one returned wins. Returns "0" when there is none.
     */
    public String getServiceNumber(String mobileNumber) {
        String statesid = "0";
        String selectQuery = "SELECT  service_no FROM pre_post_service_list_table where mobile=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mobileNumber)});

        if (cursor.moveToFirst()) {

            do {

                statesid = cursor.getString(0);
            } while (cursor.moveToNext());

        }
        cursor.close();
        // closing connection
        db.close();
        return statesid;
    }

    /**
     * Returns column 2 of every service_type_table row, with no ORDER BY.
     */
    public List<String> getServiceType() {
        List<String> states;
        states = new ArrayList<>();

        String selectQuery = "SELECT  * FROM service_type_table";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {

                states.add(cursor.getString(2));
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return states;
    }

    /**
     * Returns the names (column 1) of villages whose mandal_id equals mandalid. Returns an empty
     * list when there are none.
     */
    public List<String> getVillagebymandal(String mandalid) {
        List<String> states;
        states = new ArrayList<>();

        String selectQuery = "SELECT  * FROM village where mandal_id=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mandalid)});
        Log.e("VbyM", "" + selectQuery);
        if (cursor.moveToFirst()) {

            do {

                states.add(cursor.getString(1));
            } while (cursor.moveToNext());

        }
        cursor.close();
        // closing connection
        db.close();
        return states;
    }


    /**
     * Returns the names (column 1) of districts whose state_id equals stateId. Returns an empty
     * list when there are none.
     */
    public List<String> getDistrictByState(String stateId) {
        List<String> districtList;
        districtList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM district where state_id=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(stateId)});

        if (cursor.moveToFirst()) {

            do {

                districtList.add(cursor.getString(1));
            } while (cursor.moveToNext());

        }
        cursor.close();
        // closing connection
        db.close();
        return districtList;
    }

    /**
     * Returns column 1 of the last row in off_reg_sales, or "" when the table is empty.
     * getFSAName, getDFSFirstName and getBankFirstName follow the same rule on their own tables.
     */
    public String getSalesName() {
        String salesMobileNo = "";

        String selectQuery = "SELECT  * FROM off_reg_sales";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {

                salesMobileNo = cursor.getString(1);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return salesMobileNo;
    }

    public String getFSAName() {
        String fsaMobileNo = "";
        String selectQuery = "SELECT  * FROM off_reg_fsa";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {

                fsaMobileNo = cursor.getString(1);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return fsaMobileNo;
    }

    public String getDFSFirstName() {
        String dfsMobileNo = "";
        String selectQuery = "SELECT  * FROM off_dfs_table";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                dfsMobileNo = cursor.getString(1);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dfsMobileNo;
    }

    public String getBankFirstName() {
        String bankMobileNo = "";
        String selectQuery = "SELECT  * FROM off_bank_business_table";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                bankMobileNo = cursor.getString(1);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return bankMobileNo;
    }

    /**
     * Returns column 1 of every dealer_location row in the given district.
     */
    public List<String> getDealerByDistrict(String disId) {
        List<String> states;
        states = new ArrayList<>();

        String selectQuery = "SELECT  * FROM dealer_location where district_id=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(disId)});

        if (cursor.moveToFirst()) {

            do {

                states.add(cursor.getString(1));
            } while (cursor.moveToNext());

        }
        cursor.close();
        // closing connection
        db.close();
        return states;
    }

    /**
     * Returns column 1 of every mandal row in the given district.
     */
    public List<String> getMandalByDistrict(String district) {
        List<String> states;
        states = new ArrayList<>();

        String selectQuery = "SELECT  * FROM mandal where district_id=?";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(district)});

        if (cursor.moveToFirst()) {

            do {

                states.add(cursor.getString(1));
            } while (cursor.moveToNext());

        }
        cursor.close();
        // closing connection
        db.close();
        return states;
    }


    /**
     * Returns column 0 of every asts row.
     */
    public List<String> getAsts() {
        List<String> states;
        states = new ArrayList<>();

        String selectQuery = "SELECT  * FROM asts";

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {

            do {

                states.add(cursor.getString(0));
            } while (cursor.moveToNext());

        }
        cursor.close();
        // closing connection
        db.close();
        return states;
    }

    /**
     * Looks up a state's id (column 0) by exact name. Returns "" when it is not found or the query
     * fails, whereas getStateId returns "0" in the same cases. Callers that compare against "0"
     * need getStateId.
     */
    public String getstateid(String states) {
        String stateid = "";
        String selectQuerys = "SELECT * FROM state WHERE state_name = ?";
        SQLiteDatabase db = this.getReadableDatabase();

        // A query failure is logged and swallowed, so the caller gets the same default as for a
        // missing row.
        try {
            Cursor cursor = db.rawQuery(selectQuerys, new String[]{String.valueOf(states)});
            if (cursor.moveToFirst()) {
                do {
                    stateid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException s) {
            Log.v("Exception", s.toString());
        }

        // closing connection
        db.close();

        return stateid;
    }

    /**
     * Returns a district id (column 0) by exact name, or "0" when absent. getdistrict runs the
     * same query with the same default.
     */
    public String getdistrictid(String district) {
        String disid = "0";
        String selectQuery = "SELECT * FROM district where name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(district)});
            if (cursor.moveToFirst()) {
                do {
                    disid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        return disid;
    }

    /**
     * Returns a mandal id (column 0) by exact name, or "0" when absent. When names repeat, the
     * last matching row wins.
     */
    public String getmandalid(String mandal) {
        String mandalid = "0";
        String selectQuery = "SELECT * FROM mandal where name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mandal)});
            if (cursor.moveToFirst()) {
                do {
                    mandalid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }

        db.close();
        return mandalid;
    }

    /**
     * The id column is named in the select, so this lookup and the three after it don't depend on
     * table column order. Each returns "0" when no row matches or the query fails.
     */
    public String getMisId(String misTypeName) {
        String mandalid = "0";
        String selectQuery = "SELECT id FROM mis_type_table where name=?";
        Log.e("SW", "" + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(misTypeName)});
            if (cursor.moveToFirst()) {
                do {
                    mandalid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }

        db.close();
        return mandalid;
    }

    /**
     * Looks up the id in service_status_table by exact name.
     */
    public String getServiceStatusId(String serviceName) {
        String mandalid = "0";
        String selectQuery = "SELECT id FROM service_status_table where name=?";
        Log.e("SerStatus", "" + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(serviceName)});
            if (cursor.moveToFirst()) {
                do {
                    mandalid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }

        db.close();
        return mandalid;
    }

    /**
     * Looks up the id in service_category_table by exact name.
     */
    public String getServiceCatId(String catName) {
        String mandalid = "0";
        String selectQuery = "SELECT id FROM service_category_table where name=?";
        Log.e("Cat", "" + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(catName)});
            if (cursor.moveToFirst()) {
                do {
                    mandalid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }

        db.close();
        return mandalid;
    }

    /**
     * Looks up the id in service_name_table by exact name.
     */
    public String getServiceNameId(String serviceName) {
        String mandalid = "0";
        String selectQuery = "SELECT id FROM service_name_table where name=?";
        Log.e("Cat", "" + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(serviceName)});
            if (cursor.moveToFirst()) {
                do {
                    mandalid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }

        db.close();
        return mandalid;
    }

    /**
     * Returns "0" when the state is absent. getstateid returns "" for the same case.
     */
    public String getStateId(String stateName) {
        String stateid = "0";
        String selectQuery = "SELECT * FROM state where state_name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(stateName)});
            if (cursor.moveToFirst()) {
                do {
                    stateid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        return stateid;
    }

    public String getdistrict(String district) {
        String disid = "0";
        String selectQuery = "SELECT * FROM district where name=?";
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(district)});
            if (cursor.moveToFirst()) {
                do {
                    disid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }

        // closing connection
        db.close();

        return disid;
    }

    /**
     * Returns "0" when no district has this dis_id. The mandal and village name lookups below
     * return "" instead.
     */
    public String getDistrictNameFromId(String districtId) {
        String name = "0";
        String selectQuery = "SELECT name FROM district where dis_id=?";
        Log.e("DNI", "" + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(districtId)});
            if (cursor.moveToFirst()) {
                do {
                    name = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }
        db.close();
        return name;
    }


    /**
     * Returns "" when no mandal has this mandal_id.
     */
    public String getMandalNameFromId(String mandalId) {
        String name = "";
        String selectQuery = "SELECT name FROM mandal where mandal_id=?";
        Log.e("mandalNameQQ", "" + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(mandalId)});
            if (cursor.moveToFirst()) {
                do {
                    name = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }
        db.close();
        return name;
    }

    /**
     * Returns "" when no village has this village_id.
     */
    public String getVillageNameFromId(String villageId) {
        String name = "";
        String selectQuery = "SELECT name FROM village where village_id=?";
        Log.e("mandalNameQQ", "" + selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(villageId)});
            if (cursor.moveToFirst()) {
                do {
                    name = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }
        db.close();
        return name;
    }


    /**
     * Matches on name alone. When villages in different mandals share a name, the id of the last
     * returned row wins. getVillageidBasedOnMandal narrows the match by mandal.
     */
    public String getvillageid(String village) {
        String villageid = "0";
        String selectQuery = "SELECT * FROM village where name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(village)});
            if (cursor.moveToFirst()) {
                do {
                    villageid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        return villageid;
    }

    /**
     * Arguments are bound in placeholder order: village name first, then mandal_id. Returns "0"
     * when no village in that mandal has the name.
     */
    public String getVillageidBasedOnMandal(String village, String mandalId) {
        String villageid = "0";
        String selectQuery = "SELECT * FROM village where name=? and mandal_id=?";
        Log.e("Sel", selectQuery);
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(village), String.valueOf(mandalId)});
            if (cursor.moveToFirst()) {
                do {
                    villageid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (SQLException e1) {
            Log.v("Exception", e1.toString());
        }
        db.close();
        return villageid;
    }

    /**
     * Returns column 0 of the last dealer row with this name, or "0".
     */
    public String getdealerid(String dealer) {
        String dealerid = "0";
        String selectQuery = "SELECT * FROM dealer where name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(dealer)});
            if (cursor.moveToFirst()) {
                do {
                    dealerid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        return dealerid;
    }

    /**
     * Reads column index 2 of stage, not column 0 like the other id lookups. The returned value is
     * whatever the third column holds.
     */
    public String getstageid(String stage) {
        String stageid = "0";
        String selectQuery = "SELECT * FROM stage where stage_name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(stage)});
            if (cursor.moveToFirst()) {
                do {
                    stageid = (cursor.getString(2));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        return stageid;
    }

    /**
     * Returns column 0 of the last crop row with this crop_name, or "0".
     */
    public String getcropid(String crop) {
        String cropid = "0";
        String selectQuery = "SELECT * FROM crop where crop_name=?";

        SQLiteDatabase db = this.getReadableDatabase();
        try {

            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(crop)});
            if (cursor.moveToFirst()) {
                do {
                    cropid = (cursor.getString(0));
                } while (cursor.moveToNext());
            }

            cursor.close();
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close();
        return cropid;
    }

    /**
     * A null where clause removes every row of state, but the table itself stays. Failures are
     * logged and the database is still closed. Each delete method below follows the same rule for
     * its own table.
     */
    public void deletestate() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete STATE TABLE", "");
            db.delete("state", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }

        db.close(); // Closing database connection
    }

    public void deleteStageMoveTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("deleteStageMove", "Deleted");
            db.delete("stage_moves", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }

    public void deletePipeline() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Delete PIPLINE TABLE", "");
            db.delete("pipeline", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }

    public void deleteFSA() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Delete FSA TABLE", "");
            db.delete("fsa_stages", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }

    /**
     * Logs the same tag as deleteFSA, but it clears dfs_stages.
     */
    public void deleteDFS() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Delete FSA TABLE", "");
            db.delete("dfs_stages", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }

    public void deleteApPost() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Delete deleteApPost", "");
            // Clears pre_post_andra_table, not pre_post_service_list_table, which the service
            // lookups above read.
            db.delete("pre_post_andra_table", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }

    public void deleteBankBusiness() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Delete bbt TABLE", "");
            db.delete("bank_business_stages", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }


    public void deletedistrict() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete DISTRICT TABLE", "");
            db.delete("district", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }

    public void deletemandal() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete MANDAL TABLE", "");
            db.delete("mandal", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }


    public void deletevillage() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete VILLAGE TABLE", "");
            db.delete("village", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }


    public void deletedealer() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete DEALER TABLE", "");
            db.delete("dealer", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }
    /**
     * The same tag is logged twice, once before the database is opened and once just before the
     * delete.
     */
    public void deletedealerLocation() {
        Log.e("Delete DEALER Loc", "");
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.e("Delete DEALER Loc", "");
            db.delete("dealer_location", null, null);
        } catch (SQLException e1) {
            Log.e("ExceptionDL", e1.toString());
        }
        db.close(); // Closing database connection
    }

    public void deletecrop() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete CROP TABLE", "");
            db.delete("crop", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }

        db.close(); // Closing database connection
    }

    public void deleteasts() {
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            Log.v("Delete ASTS TABLE", "");
            db.delete("asts", null, null);
        } catch (SQLException e) {
            Log.v("Exception", e.toString());
        }
        db.close(); // Closing database connection
    }

}
