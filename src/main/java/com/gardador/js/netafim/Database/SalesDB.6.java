package com.gardador.js.netafim.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Local SQLite store for the sales pipeline. Each insert method opens the writable database,
 * writes rows, and closes it before returning, so the methods can be called one after another.
 */
public class SalesDB extends SQLiteOpenHelper {

    // TABLES insets....

    public void insertcrop(JSONArray cropArrayList) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // One ContentValues object is reused for every element. Each put replaces the value from
        // the previous element, so every row carries only the current crop's id and name.
        for(int i=0;i<cropArrayList.length();i++){
            try {
                // A missing "id" or "name" throws JSONException. The catch below skips only that
                // element and the loop goes on; rows already inserted stay, since there is no
                // enclosing transaction.
                JSONObject dealerListObj = cropArrayList.getJSONObject(i);
                values.put("crop_id", dealerListObj.getString("id"));
                values.put("crop_name", dealerListObj.getString("name"));


                // Inserting Row
                long crop_id = db.insert("crop", null, values);
                // SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails. A
                // failure is logged and does not stop the loop.
                if (crop_id != -1) {
                    Log.e("inserterd crop",""+crop_id);
                } else {
                    Log.e("village error",""+crop_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Closed here; the next getWritableDatabase call on this helper opens a new connection.
        db.close(); // Closing database connection
    }

    public void insertasts(JSONArray astsArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0 ; i<astsArray.length();i++){
            try {
                // The array holds plain values rather than objects, so each element is turned into
                // its text form. get(i) only throws for an index out of range, which the loop
                // bound prevents.
                values.put("asts_name", String.valueOf(astsArray.get(i)));

                // Inserting Row
                long crop_id = db.insert("asts", null, values);
                if (crop_id != -1) {
                    Log.e("inserterd ASTS_TABLE",""+crop_id);
                } else {
                    Log.e("village error",""+crop_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Inserts exactly one user_location row from the four given strings. No check is made for an
     * existing row with the same id.
     */
    public void insertuserlocation(String id,String state,String district,String mandal) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

            values.put("location_id", id);
            values.put("location_state", state);
            values.put("location_district", district);
            values.put("location_mandal", mandal);



            // Inserting Row
            long i = db.insert("user_location", null, values);
            if (i != -1) {
                Log.e("inserterd USER LOCATION", "" + i);
            } else {
                Log.e("USER_LOCATION error", "" + i);
            }

            db.close(); // Closing database connection
        }

        /**
         * Same pattern as insertuserlocation, writing one user_dealer row.
         */
        public void insertuserdealer(String id,String state,String district,String dealer) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();

          values.put("dealer_id", id);
          values.put("dealer_state", state);
          values.put("dealer_district", district);
          values.put("dealers", dealer);

            // Inserting Row
            long i = db.insert("user_dealer", null, values);
            if (i != -1) {
                Log.e("inserterd USER DEALER",""+i);
            } else {
                Log.e("USER_DEALER error",""+i);
            }
            db.close(); // Closing database connection
        }

   /**
    * Writes one dealer row per dealer location, not one per dealer. A dealer with two locations
    * yields two rows that share dealer_id, name, email, mobile and vendor_id and differ only in
    * state_id and district_id. A dealer with an empty "dealer_locations" array writes no dealer
    * row.
    */
   public void insertdealer(JSONArray dealerArray) {
       SQLiteDatabase db = getWritableDatabase();
       ContentValues values = new ContentValues();
       for (int i = 0; i < dealerArray.length(); i++) {
           try {
               JSONObject dealerListObj = dealerArray.getJSONObject(i);
               // The dealer-level fields are put once per dealer, before the location loop. Inside
               // that loop only district_id and state_id change.
               values.put("dealer_id", dealerListObj.getString("id"));
               values.put("name", dealerListObj.getString("name"));
               values.put("email", dealerListObj.getString("email"));
               values.put("mobile", dealerListObj.getString("mobile"));
               values.put("vendor_id", dealerListObj.getString("vendor_no"));

               // A missing "dealer_locations" key throws JSONException and skips the whole dealer,
               // including any rows not yet inserted for it.
               JSONArray dealerLocationsArray = dealerListObj.getJSONArray("dealer_locations");
               for(int j=0;j<dealerLocationsArray.length();j++) {
                   JSONObject dealerObject = dealerLocationsArray.getJSONObject(j);
                   values.put("district_id", dealerObject.getString("district"));
                   values.put("state_id", dealerObject.getString("state"));
                   // Inserting Row
                   long dealer_id = db.insert("dealer", null, values);
                   if (dealer_id != -1) {
                       Log.e("inserterd DEALER_TABLE",""+dealer_id);
                   } else {
                       Log.e("village error",""+dealer_id);
                   }
               }
           } catch (JSONException e) {
               e.printStackTrace();
           }
       }
       // Must close before the two calls below, because each of them obtains and closes its own
       // database handle.
       db.close(); // Closing database connection
       // Order matters: deletedealerLocation runs before insertDealerLocation, and both run after
       // the dealer rows are written, with the same input array.
       deletedealerLocation();
       Log.e("insertDealerLocation","Before");
       insertDealerLocation(dealerArray);
       Log.e("insertDealerLocation","After");
    }

    /**
     * Writes one dealer_location row per dealer, whatever the number of its locations.
     */
    public void insertDealerLocation(JSONArray dealerArray) {
        Log.e("insertDealerLocation","inside");
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for (int i = 0; i < dealerArray.length(); i++) {
            try {
                JSONObject dealerListObj = dealerArray.getJSONObject(i);
                values.put("dealer_id", dealerListObj.getString("id"));
                values.put("name", dealerListObj.getString("name"));
                values.put("email", dealerListObj.getString("email"));
                values.put("mobile", dealerListObj.getString("mobile"));
                values.put("vendor_id", dealerListObj.getString("vendor_no"));

                JSONArray dealer_locations = dealerListObj.getJSONArray("dealer_locations");
                // Each pass overwrites state_id and district_id, so the row inserted below carries
                // only the last location in the array. For locations [A, B], only B's state and
                // district are stored.
                for(int k=0;k<dealer_locations.length();k++) {
                    JSONObject jsonObject1 = dealer_locations.getJSONObject(k);
                    values.put("state_id", jsonObject1.getString("state"));
                    values.put("district_id", jsonObject1.getString("district"));
                }
                // Inserting Row
                long i1 = db.insert("dealer_location", null, values);
                if (i1 != -1) {
                    Log.e("insert DEALERLOCATION",""+i1);
                } else {
                    Log.e("DEALER_LOCATION error",""+i1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("catcj",""+e.getLocalizedMessage());
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * One follow row per element. type_name and sub_type from the JSON go into the subtype_name
     * and subtype columns.
     */
    public void insertfollow(JSONArray followArrayList) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<followArrayList.length(); i++) {


            try {
                JSONObject jsonObject = followArrayList.getJSONObject(i);

                values.put("stage_name", jsonObject.getString("name"));
                values.put("stage", jsonObject.getString("stage"));
                values.put("subtype_name", jsonObject.getString("type_name"));

                values.put("subtype", jsonObject.getString("sub_type"));
                values.put("type", jsonObject.getString("type"));
                // Inserting Row
                long follow_id = db.insert("follow", null, values);
                if (follow_id != -1) {
                    Log.e("inserterd FOLLOW_TABLE",""+follow_id);
                } else {
                    Log.e("village error",""+follow_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * One bank_table row per element. The JSON id, code and name map to bank_id, bank_code and
     * bank_name.
     */
    public void insertBankArray(JSONArray bsnkArrayList) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<bsnkArrayList.length(); i++) {

            try {
                JSONObject jsonObject = bsnkArrayList.getJSONObject(i);

                values.put("bank_id", jsonObject.getString("id"));
                values.put("bank_code", jsonObject.getString("code"));
                values.put("bank_name", jsonObject.getString("name"));
                // Inserting Row
                long bank_id = db.insert("bank_table", null, values);
                if (bank_id != -1) {
                    Log.e("inserterd banktable",""+bank_id);
                } else {
                    Log.e("bank error",""+bank_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Same shape as insertBankArray, but the JSON keys keep their names as columns (id, code,
     * name).
     */
    public void insertMistypeArray(JSONArray jsonArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                values.put("id", jsonObject.getString("id"));
                values.put("code", jsonObject.getString("code"));
                values.put("name", jsonObject.getString("name"));
                // Inserting Row
                long bank_id = db.insert("mis_type_table", null, values);
                if (bank_id != -1) {
                    Log.e("inserterd MISTYPE",""+bank_id);
                } else {
                    Log.e("bank error",""+bank_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Same id, code and name mapping as insertMistypeArray, writing to service_status_table.
     */
    public void insertServiceStatusArray(JSONArray jsonArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                values.put("id", jsonObject.getString("id"));
                values.put("code", jsonObject.getString("code"));
                values.put("name", jsonObject.getString("name"));
                // Inserting Row
                long bank_id = db.insert("service_status_table", null, values);
                if (bank_id != -1) {
                    Log.e("inserterd ServStats",""+bank_id);
                } else {
                    Log.e("bank error",""+bank_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * The "code" column here holds the JSON "service" value, not a "code" key. getServiceName
     * matches b.code against its int argument, so it filters on that "service" value.
     */
    public void insertServiceTypeArray(JSONArray jsonArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // service_category_id is the join key that getServiceName matches against
                // service_category_table.id.
                values.put("id", jsonObject.getString("id"));
                values.put("code", jsonObject.getString("service"));
                values.put("service_category_id", jsonObject.getString("service_category_id"));
                // Inserting Row
                long bank_id = db.insert("service_type_table", null, values);
                if (bank_id != -1) {
                    Log.e("inserterd SERTYPE",""+bank_id);
                } else {
                    Log.e("SETYPE error",""+bank_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Rows written here supply the names that getServiceName returns.
     */
    public void insertServiceCategoryArray(JSONArray jsonArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                values.put("id", jsonObject.getString("id"));
                values.put("code", jsonObject.getString("code"));
                values.put("name", jsonObject.getString("name"));
                // Inserting Row
                long bank_id = db.insert("service_category_table", null, values);
                if (bank_id != -1) {
                    Log.e("inserterd ServCAT",""+bank_id);
                } else {
                    Log.e("bank error",""+bank_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    public void insertServiceNameArray(JSONArray jsonArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                values.put("id", jsonObject.getString("id"));
                values.put("code", jsonObject.getString("code"));
                values.put("name", jsonObject.getString("name"));
                // Inserting Row
                long bank_id = db.insert("service_name_table", null, values);
                if (bank_id != -1) {
                    Log.e("inserterd ServName",""+bank_id);
                } else {
                    Log.e("sName error",""+bank_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Link table pairing service_type_id with service_name_id, one row per element.
     */
    public void insertServiceTypeNameArray(JSONArray jsonArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<jsonArray.length(); i++) {

            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                values.put("id", jsonObject.getString("id"));
                values.put("service_type_id", jsonObject.getString("service_type_id"));
                values.put("service_name_id", jsonObject.getString("service_name_id"));
                // Inserting Row
                long bank_id = db.insert("service_type_name_table", null, values);
                if (bank_id != -1) {
                    Log.e("int ServTypeName",""+bank_id);
                } else {
                    Log.e("sType error",""+bank_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        db.close(); // Closing database connection
    }

    /**
     * Every field is required; a missing key throws and skips the whole stage move. A JSON null is
     * read by getString as the text "null" and stored as that text, for example in deleted_at.
     */
    public void insertStageMoveDetails(JSONArray stageMoveArray) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        for(int i = 0; i<stageMoveArray.length(); i++) {

            try {
                JSONObject jsonObject = stageMoveArray.getJSONObject(i);

                values.put("move_id", ""+jsonObject.getString("id"));
                values.put("sp_stage_id", ""+jsonObject.getString("sp_stage_id"));
                values.put("date", ""+jsonObject.getString("date"));
                values.put("area", ""+jsonObject.getString("area"));
                values.put("amount", ""+jsonObject.getString("amount"));
                values.put("application_no", ""+jsonObject.getString("application_no"));
                values.put("benificiary_no", ""+jsonObject.getString("benificiary_no"));
                values.put("cc_no", ""+jsonObject.getString("cc_no"));
                values.put("cc_date", ""+jsonObject.getString("cc_date"));
                values.put("date_cc_sent_sbu_office", ""+jsonObject.getString("date_cc_sent_sbu_office"));
                values.put("farmer_representative_geotagging", ""+jsonObject.getString("farmer_representative_geotagging"));
                values.put("farmer_order_no", ""+jsonObject.getString("farmer_order_no"));
                values.put("farmer_sap_no", ""+jsonObject.getString("farmer_sap_no"));
                values.put("geotagger_name", ""+jsonObject.getString("geotagger_name"));
                values.put("geotagger_mobile_no", ""+jsonObject.getString("geotagger_mobile_no"));
                values.put("reg_no_mpfsts", ""+jsonObject.getString("reg_no_mpfsts"));
                values.put("work_order_no", ""+jsonObject.getString("work_order_no"));
                values.put("crop_spacing", ""+jsonObject.getString("crop_spacing"));
                values.put("bank_name", ""+jsonObject.getString("bank_name"));
                values.put("branch_name", ""+jsonObject.getString("branch_name"));
                values.put("order_status", ""+jsonObject.getString("order_status"));
                values.put("active", ""+jsonObject.getString("active"));
                values.put("created_by", ""+jsonObject.getString("created_by"));
                values.put("updated_by", ""+jsonObject.getString("updated_by"));
                values.put("deleted_at", ""+jsonObject.getString("deleted_at"));
                values.put("created_at", ""+jsonObject.getString("created_at"));
                values.put("updated_at", ""+jsonObject.getString("updated_at"));
                values.put("work_flow_id", ""+jsonObject.getString("work_flow_id"));
                values.put("fsa_display", ""+jsonObject.getString("fsa_display"));
                values.put("type", ""+jsonObject.getString("type"));

                long id = db.insert("stage_moves", null, values);
                if (id != -1) {
                    Log.e("insert STAGE_MOVE", "" + id);
                } else {
                    Log.e("village error", "" + id);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        db.close(); // Closing database connection
    }

    /**
     * Returns the second column (index 1) of every state row, in table order. An empty table gives
     * an empty list, because moveToFirst returns false.
     */
    public List<String> getStates() {

        List<String> state=new ArrayList<>();
        String selectQuery = "SELECT  * FROM state";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Index 1 relies on the column order of the state table; adding or reordering
                // columns there changes what this returns.
                state.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return state;
    }
    public List<String> getStage(String fuId) {

        List<String> state=new ArrayList<>();
        // fuId is bound as a parameter, so any string can be passed as is.
        String selectQuery = "SELECT  * FROM stage where Stage_type=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{fuId});

        if (cursor.moveToFirst()) {
            do {
                state.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return state;
    }

    public List<String> getStageByFarmer(String fuId) {

        List<String> state=new ArrayList<>();
        // Same as getStage, but limited to rows whose Stage_order equals the text '1'.
        String selectQuery = "SELECT  * FROM stage where Stage_type=? and Stage_order='1'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{fuId});

        if (cursor.moveToFirst()) {
            do {
                state.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return state;
    }

    public List<String> getCrop() {

        List<String> state=new ArrayList<>();
        String selectQuery = "SELECT  * FROM crop";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                state.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return state;
    }

    public List<String> getMandal() {

        List<String> state = new ArrayList<>();
        String selectQuery = "SELECT  * FROM mandal";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                state.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return state;
    }

    public List<String> getDistrict() {

        List<String> state=new ArrayList<>();
        String selectQuery = "SELECT  * FROM district";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                state.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return state;
    }

    /**
     * Dealer rows are stored once per location by insertdealer, so a dealer with several locations
     * appears here more than once.
     */
    public List<String> getDealer() {

        List<String> state=new ArrayList<>();
        String selectQuery = "SELECT  * FROM dealer";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                state.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return state;
    }

    public List<String> getVillage() {

        List<String> state=new ArrayList<>();
        String selectQuery = "SELECT  * FROM village";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                state.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return state;
    }
    /**
     * Reads index 2, the third column, unlike the other list getters, which read index 1.
     */
    public List<String> getMisType() {

        List<String> state=new ArrayList<>();
        String selectQuery = "SELECT  * FROM mis_type_table";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                state.add(cursor.getString(2));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return state;
    }

    /**
     * Returns the category names linked to service types whose code equals S_Type, sorted by name.
     * A category reached through several matching types appears once per match.
     */
    public List<String> getServiceName(int S_Type) {

        List<String> state=new ArrayList<>();
        // S_Type is an int, so concatenating it can only put a number into the SQL text.
        String selectQuery = "select a.name from service_category_table as a INNER JOIN service_type_table b on a.id=b.service_category_id where b.code="+S_Type+" order by a.name";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Log.e("JQ",""+selectQuery);
        if (cursor.moveToFirst()) {
            do {
                // Index 0 is a.name, the only selected column.
                state.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return state;
    }




}
