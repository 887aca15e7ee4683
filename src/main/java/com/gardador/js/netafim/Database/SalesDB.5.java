package com.gardador.js.netafim.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.gardador.js.netafim.models.maharastra.PrePostServiceModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method gets the helper's database, does one read or write, and closes it before returning,
 * so no database handle from this helper should be kept across calls. Rows with sync 0 are the
 * ones counted and read as pending, and the syncupdate methods set matched rows to 1.
 */
public class SalesDB extends SQLiteOpenHelper {

    /**
     * Counts dfs_offline rows with Sync 0. SQLite matches column names without regard to case, so
     * Sync here and sync in the update methods name the same column. On a SQLException the count
     * stays 0.
     */
    public int dfslist_offlinecount()
    {
        String selectQuery= "SELECT  * FROM dfs_offline where Sync=0";
        SQLiteDatabase db= this.getReadableDatabase();
        int saleslistcount=0;

        try{
            Cursor c = db.rawQuery(selectQuery, null);
            saleslistcount = c.getCount();

            c.close();
        }
        catch (SQLException e)
        {
            Log.v("Exception",e.toString());
        }
        db.close();
        return saleslistcount;
    }

    /**
     * Same count for post_pre_offline. This is a different table from pre_post_service_list_table,
     * which syncPrePostDb and getPrePostOfflineData use.
     */
    public int prePostOfflineCount()
    {
        String selectQuery= "SELECT  * FROM post_pre_offline where Sync=0";
        SQLiteDatabase db= this.getReadableDatabase();
        int saleslistcount=0;

        try{
            Cursor c = db.rawQuery(selectQuery, null);
            saleslistcount = c.getCount();

            c.close();
        }
        catch (SQLException e)
        {
            Log.v("Exception",e.toString());
        }
        db.close();
        return saleslistcount;
    }

    /**
     * Same count for bank_business_offline.
     */
    public int bbslist_offlinecount()
    {
        String selectQuery= "SELECT  * FROM bank_business_offline where Sync=0";
        SQLiteDatabase db= this.getReadableDatabase();
        int saleslistcount=0;

        try{
            Cursor c = db.rawQuery(selectQuery, null);
            saleslistcount = c.getCount();

            c.close();
        }
        catch (SQLException e)
        {
            Log.v("Exception",e.toString());
        }
        db.close();
        return saleslistcount;
    }

    /**
     * Marks matching Saleslist_offline rows as synced. update returns the number of changed rows,
     * so the result is true even when no row matched. The result is null if a SQLException is
     * thrown, and then the database is left open. Callers get one of three outcomes.
     */
    public Boolean syncupdatesalelistoffline(String to,String from,String sid,String type)
    {

        Boolean s=null;
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sync", "1");
        try {
            // The argument order follows the placeholders, not the parameters: sid, to, type,
            // from. A null argument makes the bind throw IllegalArgumentException, which this
            // catch does not handle.
            long i= db.update("Saleslist_offline",contentValues, "sales_id=? AND stage_to=? AND order_type=? AND stage_from=?", new String[] {sid,to,type,from});
            if (i!=-1) {
                s = true;
                Log.e("saleslist update off",""+i);

            } else {
                s = false;
                Log.e("error",""+i);

            }
            db.close();
        }catch (SQLException e){Log.v("error",e.toString());}
        return s;

    }

    /**
     * Marks the rows for one mobile and service number as synced, so getPrePostOfflineData no
     * longer returns them. The return rules are the same as in syncupdatesalelistoffline.
     */
    public Boolean syncPrePostDb(String mobileNumber,String serviceNumber)
    {

        Boolean s=null;
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sync", "1");
        try {
            long i= db.update("pre_post_service_list_table",contentValues, "mobile=? AND service_no=? ", new String[] {mobileNumber,serviceNumber});
            if (i!=-1) {
                s = true;
                Log.e("prepost",""+i);

            } else {
                s = false;
                Log.e("error",""+i);

            }
            db.close();
        }catch (SQLException e){Log.v("error",e.toString());}
        return s;

    }

    /**
     * Same as syncupdatesalelistoffline, for fsa_offline keyed by fsa_id.
     */
    public Boolean syncupdatefsalistoffline(String to,String from,String sid,String type)
    {

        Boolean s=null;
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sync", "1");
        try {
            long i= db.update("fsa_offline",contentValues, "fsa_id=? AND stage_to=? AND order_type=? AND stage_from=?", new String[] {sid,to,type,from});
            if (i!=-1) {
                s = true;
                Log.e("fsalist update off",""+i);

            } else {
                s = false;
                Log.e("error",""+i);

            }
            db.close();
        }catch (SQLException e){Log.v("error",e.toString());}
        return s;

    }
    /**
     * Same as syncupdatesalelistoffline, for dfs_offline keyed by dfs_id.
     */
    public Boolean syncupdatedfslistoffline(String to,String from,String sid,String type)
    {

        Boolean s=null;
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sync", "1");
        try {
            long i= db.update("dfs_offline",contentValues, "dfs_id=? AND stage_to=? AND order_type=? AND stage_from=?", new String[] {sid,to,type,from});
            if (i!=-1) {
                s = true;
                Log.e("DFS update off",""+i);

            } else {
                s = false;
                Log.e("error",""+i);

            }
            db.close();
        }catch (SQLException e){Log.v("error",e.toString());}
        return s;

    }

    /**
     * Same as syncupdatesalelistoffline, for post_pre_offline keyed by pre_post_id.
     */
    public Boolean syncupdatePrePostlistoffline(String to,String from,String sid,String type)
    {

        Boolean s=null;
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sync", "1");
        try {
            long i= db.update("post_pre_offline",contentValues, "pre_post_id=? AND stage_to=? AND order_type=? AND stage_from=?", new String[] {sid,to,type,from});
            if (i!=-1) {
                s = true;
                Log.e("pREpOSTupdate off",""+i);

            } else {
                s = false;
                Log.e("error",""+i);

            }
            db.close();
        }catch (SQLException e){Log.v("error",e.toString());}
        return s;

    }

    /**
     * Same as syncupdatesalelistoffline, for bank_business_offline keyed by bank_business_id.
     */
    public Boolean syncupdatebbslistoffline(String to,String from,String sid,String type)
    {

        Boolean s=null;
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sync", "1");
        try {
            long i= db.update("bank_business_offline",contentValues, "bank_business_id=? AND stage_to=? AND order_type=? AND stage_from=?", new String[] {sid,to,type,from});
            if (i!=-1) {
                s = true;
                Log.e("DFS update off",""+i);

            } else {
                s = false;
                Log.e("error",""+i);

            }
            db.close();
        }catch (SQLException e){Log.v("error",e.toString());}
        return s;

    }

    /**
     * Counts Followuplist_offline rows with Sync 0, and returns 0 on a SQLException.
     */
    public int followuplist_offlinecount()
    {
        String selectQuery= "SELECT  * FROM Followuplist_offline where Sync=0";
        SQLiteDatabase db= this.getReadableDatabase();
        int fwuplistcount=0;

        try{
            Cursor c = db.rawQuery(selectQuery, null);
            fwuplistcount = c.getCount();

            c.close();
        }
        catch (SQLException e)
        {
            Log.v("Exception",e.toString());
        }
        db.close();
        return fwuplistcount;
    }

    /**
     * Both F_id and create_date must equal the stored text exactly. The return rules are the same
     * as in syncupdatesalelistoffline.
     */
    public Boolean syncupdatefollowupoffline(String fid,String edate)
    {
        Boolean s=null;
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("sync", "1");
        try {
            long i= db.update("Followuplist_offline",contentValues, "F_id=? AND create_date=?", new String[] {fid,edate});
            if (i!=-1) {
                s = true;
                Log.e("FWUP OFF update success",""+i);

            } else {
                s = false;
                Log.e("FWUP OFF error",""+i);

            }
            db.close();
        }catch (SQLException e){Log.v("error",e.toString());}
        return s;

    }

    /**
     * Inserts one state row per array element. The ContentValues is reused, but both keys are put
     * again before each insert, so no value carries over. A missing key throws JSONException and
     * only that element is skipped. A failed insert returns -1 and the loop goes on. There is no
     * transaction, so rows stored before a failure stay stored.
     */
    public void insertstate(JSONArray stateArray)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        for (int i=0;i<stateArray.length();i++)
        {

            try {
                JSONObject object=stateArray.getJSONObject(i);
                // getString turns numbers into text and a JSON null into the string "null". For
                // example, {"id": 7} stores "7".
                contentValues.put("state_id", object.getString("id"));
                contentValues.put("state_name", object.getString("name"));
                long inserted = db.insert("state", null, contentValues);
                if (inserted!=-1)
                {
                    Log.e("inserterd state",""+inserted);
                }
                else
                {
                    Log.e("state error",""+inserted);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        db.close();
    }

    /**
     * Stores each element with sync "1", so getPrePostOfflineData, which reads sync=0, never
     * returns these rows. Each call adds rows, and nothing here removes earlier copies. A missing
     * key skips only that element.
     */
    public void insertPrePostTable(JSONArray responsearray)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        for (int i=0;i<responsearray.length();i++)
        {

            try {
                JSONObject object=responsearray.getJSONObject(i);
                String id=object.getString("id");
                contentValues.put("list_id", id);
                contentValues.put("mobile", object.getString("mobile"));
                contentValues.put("farmer_name", object.getString("farmer_name"));
                contentValues.put("state", object.getString("state"));
                contentValues.put("district", object.getString("district"));
                contentValues.put("mandal", object.getString("mandal"));
                contentValues.put("village", object.getString("village"));
                contentValues.put("mis_type_id", object.getString("mis_type_id"));
                contentValues.put("date_of_installation", object.getString("date_of_installation"));
                contentValues.put("service", object.getString("service"));
                contentValues.put("service_category_id", object.getString("service_category_id"));
                contentValues.put("service_no", object.getString("service_no"));
                // The JSON key service_name_id fills the service_name column.
                contentValues.put("service_name", object.getString("service_name_id"));
                contentValues.put("created_at", object.getString("created_at"));
                contentValues.put("date_service_visit", object.getString("date_service_visit"));
                contentValues.put("service_status_id", object.getString("service_status_id"));
                contentValues.put("remark", object.getString("remark"));
                contentValues.put("sync", "1");
                long inserted = db.insert("pre_post_service_list_table", null, contentValues);
                if (inserted!=-1)
                {
                    Log.e("ins pre post",""+inserted);
                }
                else
                {
                    Log.e("pre post error",""+inserted);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        db.close();
    }

    /**
     * Stores each model with the sync value it carries, so models with sync "0" become visible to
     * getPrePostOfflineData. Every key is put on each pass, so nothing carries over between
     * models.
     */
    public void insertPrePostTableOffline(ArrayList<PrePostServiceModel> responsearray)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        for (int i=0;i<responsearray.size();i++)
        {



            contentValues.put("list_id", responsearray.get(i).getId());
            contentValues.put("mobile", responsearray.get(i).getMobile());
            contentValues.put("farmer_name", responsearray.get(i).getFarmerName());
            contentValues.put("state", responsearray.get(i).getFarmerState());
            contentValues.put("district", responsearray.get(i).getFarmerDistrict());
            contentValues.put("mandal", responsearray.get(i).getFarmerMandal());
            contentValues.put("village", responsearray.get(i).getFarmerVillage());
            contentValues.put("mis_type_id", responsearray.get(i).getMisType());
            contentValues.put("date_of_installation", responsearray.get(i).getDateOfInstall());
            contentValues.put("service", responsearray.get(i).getServiceType());
            contentValues.put("service_category_id", responsearray.get(i).getServiceCategory());
            contentValues.put("service_no", responsearray.get(i).getServiceNumber());
            contentValues.put("service_name", responsearray.get(i).getServiceName());
            contentValues.put("created_at", responsearray.get(i).getCreatedAt());
            contentValues.put("date_service_visit", responsearray.get(i).getDateOfService());
            contentValues.put("service_status_id", responsearray.get(i).getServiceStatus());
            contentValues.put("remark", responsearray.get(i).getRemarks());
            contentValues.put("sync", responsearray.get(i).getSync());
            long inserted = db.insert("pre_post_service_list_table", null, contentValues);
            if (inserted!=-1)
            {
                Log.e("ins pre postOFF",""+inserted);
            }
            else
            {
                Log.e("pre post error",""+inserted);
            }
        }
        db.close();
    }

    /**
     * Builds one model per row with sync 0. The column reads sit outside the try, so a missing
     * column throws out of the method before the cursor and database are closed. The catch covers
     * only building the model.
     */
    public ArrayList<PrePostServiceModel> getPrePostOfflineData()
    {
        ArrayList<PrePostServiceModel> arraylist=new ArrayList<PrePostServiceModel>();
        SQLiteDatabase db=this.getReadableDatabase();
        String selectQuery= "SELECT  * FROM pre_post_service_list_table where sync=0";
        Cursor c = db.rawQuery(selectQuery,null);
        Log.e("Recordscount","Records  "+ c.getCount());
        while (c.moveToNext())
        {
            PrePostServiceModel model=null;
            String list_id=c.getString(c.getColumnIndex("list_id"));
            String mobile=c.getString(c.getColumnIndex("mobile"));
            String farmer_name=c.getString(c.getColumnIndex("farmer_name"));
            String state=c.getString(c.getColumnIndex("state"));
            String district=c.getString(c.getColumnIndex("district"));
            String mandal=c.getString(c.getColumnIndex("mandal"));
            String village=c.getString(c.getColumnIndex("village"));
            String mis_type_id=c.getString(c.getColumnIndex("mis_type_id"));
            String date_of_installation=c.getString(c.getColumnIndex("date_of_installation"));
            String service=c.getString(c.getColumnIndex("service"));
            String service_category_id=c.getString(c.getColumnIndex("service_category_id"));
            String service_no=c.getString(c.getColumnIndex("service_no"));
            String service_name=c.getString(c.getColumnIndex("service_name"));
            String date_service_visit=c.getString(c.getColumnIndex("date_service_visit"));
            String service_status_id=c.getString(c.getColumnIndex("service_status_id"));
            String remark=c.getString(c.getColumnIndex("remark"));
            try
            {
                 model=new PrePostServiceModel();
                model.setId(list_id);
                model.setMobile(mobile);
                model.setFarmerName(farmer_name);
                model.setFarmerState(state);
                model.setFarmerDistrict(district);
                model.setFarmerMandal(mandal);
                model.setFarmerVillage(village);
                model.setMisType(mis_type_id);
                model.setDateOfInstall(date_of_installation);
                model.setDateOfService(date_service_visit);
                // service+"" turns a NULL column into the text "null", not null.
                model.setServiceType(service+"");
                model.setServiceName(service_name);
                model.setServiceCategory(service_category_id);
                model.setServiceNumber(service_no);
                model.setServiceStatus(service_status_id);
                model.setRemarks(remark);
                // "0" is set directly because the query returns only rows with sync 0.
                model.setSync("0");
                arraylist.add(model);
            }
            catch (Exception e)
            {
                Log.e("error","Error "+e.toString());
            }
        }
        c.close();
        db.close();
        return arraylist;

    }

    /**
     * Reads every row for one mobile number and keeps each row's stored sync value. As in
     * getPrePostOfflineData, a NULL service becomes "null". An empty list means no row has that
     * number.
     */
    public ArrayList<PrePostServiceModel> getPrePostData(String mobileNumber)
    {
        ArrayList<PrePostServiceModel> arraylist=new ArrayList<PrePostServiceModel>();
        SQLiteDatabase db=this.getReadableDatabase();
        String selectQuery= "SELECT  * FROM pre_post_service_list_table where mobile=?";
        // an unbound parameter compares as NULL, so a null number matches no row
        Cursor c = db.rawQuery(selectQuery, mobileNumber == null ? null : new String[] {mobileNumber});
        Log.e("Recordscount","Records  "+ c.getCount());
        while (c.moveToNext())
        {
            PrePostServiceModel model=null;
            String list_id=c.getString(c.getColumnIndex("list_id"));
            String mobile=c.getString(c.getColumnIndex("mobile"));
            String farmer_name=c.getString(c.getColumnIndex("farmer_name"));
            String state=c.getString(c.getColumnIndex("state"));
            String district=c.getString(c.getColumnIndex("district"));
            String mandal=c.getString(c.getColumnIndex("mandal"));
            String village=c.getString(c.getColumnIndex("village"));
            String mis_type_id=c.getString(c.getColumnIndex("mis_type_id"));
            String date_of_installation=c.getString(c.getColumnIndex("date_of_installation"));
            String service=c.getString(c.getColumnIndex("service"));
            String service_category_id=c.getString(c.getColumnIndex("service_category_id"));
            String service_no=c.getString(c.getColumnIndex("service_no"));
            String date_service_visit=c.getString(c.getColumnIndex("date_service_visit"));
            String service_status_id=c.getString(c.getColumnIndex("service_status_id"));
            String remark=c.getString(c.getColumnIndex("remark"));
            String sync=c.getString(c.getColumnIndex("sync"));
            try
            {
                model=new PrePostServiceModel();
                model.setId(list_id);
                model.setMobile(mobile);
                model.setFarmerName(farmer_name);
                model.setFarmerState(state);
                model.setFarmerDistrict(district);
                model.setFarmerMandal(mandal);
                model.setFarmerVillage(village);
                model.setMisType(mis_type_id);
                model.setDateOfInstall(date_of_installation);
                model.setDateOfService(date_service_visit);
                model.setServiceType(service+"");
                model.setServiceCategory(service_category_id);
                model.setServiceNumber(service_no);
                model.setServiceStatus(service_status_id);
                model.setRemarks(remark);
                model.setSync(sync);
                arraylist.add(model);
            }
            catch (Exception e)
            {
                Log.e("error","Error "+e.toString());
            }
        }
        c.close();
        db.close();
        return arraylist;

    }

    /**
     * Looks up Saleslist by mobile and copies only name, district, mandal and village into each
     * model. The other model fields keep the values the model starts with.
     */
    public ArrayList<PrePostServiceModel> getPrePostFromSalesList(String mobileNumber)
    {
        ArrayList<PrePostServiceModel> arraylist=new ArrayList<PrePostServiceModel>();
        SQLiteDatabase db=this.getReadableDatabase();
        String selectQuery= "SELECT  * FROM Saleslist where mobile=?";
        // an unbound parameter compares as NULL, so a null number matches no row
        Cursor c = db.rawQuery(selectQuery, mobileNumber == null ? null : new String[] {mobileNumber});
        Log.e("Recordscount","Records  "+ c.getCount());
        while (c.moveToNext())
        {
            PrePostServiceModel model=null;
            String farmer_name=c.getString(c.getColumnIndex("Name"));
            String district=c.getString(c.getColumnIndex("District"));
            String mandal=c.getString(c.getColumnIndex("Mandal"));
            String village=c.getString(c.getColumnIndex("Village"));
            try
            {
                model=new PrePostServiceModel();
                model.setFarmerName(farmer_name);
                model.setFarmerDistrict(district);
                model.setFarmerMandal(mandal);
                model.setFarmerVillage(village);
                arraylist.add(model);
            }
            catch (Exception e)
            {
                Log.e("error","Error "+e.toString());
            }
        }
        c.close();
        db.close();
        return arraylist;

    }


    /**
     * Same insert pattern as insertstate. state_id links each district to a state row.
     */
    public void insertdistrict(JSONArray districtArray)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        for (int i=0;i<districtArray.length();i++)
        {

            try {
                JSONObject object=districtArray.getJSONObject(i);
                contentValues.put("dis_id", object.getString("id"));
                contentValues.put("name", object.getString("name"));
                contentValues.put("state_id", object.getString("state_id"));
                long inserted = db.insert("district", null, contentValues);
                if (inserted!=-1)
                {
                    Log.e("inserterd district",""+inserted);
                }
                else
                {
                    Log.e("state error",""+inserted);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        db.close();
    }

    /**
     * Same insert pattern. district_id links each mandal to a district row.
     */
    public void insertmandal(JSONArray mandalArray)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        for (int i=0;i<mandalArray.length();i++)
        {

            try {
                JSONObject object=mandalArray.getJSONObject(i);
                contentValues.put("mandal_id", object.getString("id"));
                contentValues.put("name", object.getString("name"));
                contentValues.put("district_id", object.getString("district_id"));
                long inserted = db.insert("mandal", null, contentValues);
                if (inserted!=-1)
                {
                    Log.e("inserterd mandal",""+inserted);
                }
                else
                {
                    Log.e("state error",""+inserted);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        db.close();
    }

    /**
     * Same insert pattern. mandal_id links each village to a mandal row.
     */
    public void insertvillage(JSONArray village)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        for (int i=0;i<village.length();i++)
        {

            try {
                JSONObject object=village.getJSONObject(i);
                contentValues.put("village_id", object.getString("id"));
                contentValues.put("name", object.getString("name"));
                contentValues.put("mandal_id", object.getString("mandal_id"));
                long inserted = db.insert("village", null, contentValues);
                if (inserted!=-1)
                {
                    Log.e("inserterd village",""+inserted);
                }
                else
                {
                    Log.e("village error",""+inserted);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        db.close();
    }

    /**
     * Logs the whole array before inserting. The JSON key "stage" fills stage_order, and "type"
     * fills stage_type.
     */
    public void insertstage(JSONArray stageArrayList)
    {
        Log.e("Stage:",""+ stageArrayList.toString());
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        for(int i=0;i<stageArrayList.length();i++)
        {
            try {
                JSONObject object=stageArrayList.getJSONObject(i);
                contentValues.put("stage_id", object.getString("id"));
                contentValues.put("stage_name", object.getString("name"));
                contentValues.put("stage_order", object.getString("stage"));
                contentValues.put("stage_type", object.getString("type"));
                long inserted = db.insert("stage", null, contentValues);
                if (inserted!=-1)
                {
                    Log.e("inserterd stage",""+inserted);
                }
                else
                {
                    Log.e("village error",""+inserted);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        db.close();
    }

}
