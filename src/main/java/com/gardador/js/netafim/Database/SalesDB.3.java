package com.gardador.js.netafim.Database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.gardador.js.netafim.models.APPrePostModel;
import com.gardador.js.netafim.models.madhyapradesh.MPGardaDorModel;
import com.gardador.js.netafim.models.maharastra.BankBusinessStageListModel;
import com.gardador.js.netafim.models.maharastra.DFSStageListModel;
import com.gardador.js.netafim.models.maharastra.FSAStagesModel;
import com.gardador.js.netafim.models.maharastra.GardaDorModel;
import com.gardador.js.netafim.models.maharastra.StageMove;
import com.gardador.js.netafim.models.maharastra.StageNamesModel;

import java.util.ArrayList;

/**
 * Each method opens its own database handle and closes it before returning, so callers get plain
 * model lists with no open cursor. Cursor reads are by column position, so they depend on each
 * table's column order.
 */
public class SalesDB extends SQLiteOpenHelper {

    /**
     * Inserts one fsa_stages row per model. The result reflects only the last row tried: null for
     * an empty list, true or false for the last insert. It stays at the earlier value when that
     * last insert throws.
     */
    public Boolean insertFsaStage(ArrayList<FSAStagesModel> fsaStagesModelArrayList) {
        Boolean inserted = null;
        SQLiteDatabase db = this.getWritableDatabase();
        // One ContentValues is reused for every row. Each pass puts the same six keys, so nothing
        // from the previous row carries over.
        ContentValues cv = new ContentValues();
        long i;
        for (int j = 0; j < fsaStagesModelArrayList.size(); j++) {
            cv.put("fsa_id", fsaStagesModelArrayList.get(j).getId());
            cv.put("fsa_name", fsaStagesModelArrayList.get(j).getName());
            cv.put("fsa_stage", fsaStagesModelArrayList.get(j).getStage());
            cv.put("fsa_keyword", fsaStagesModelArrayList.get(j).getKeyword());
            cv.put("fsa_score", fsaStagesModelArrayList.get(j).getScore());
            cv.put("fsa_count", fsaStagesModelArrayList.get(j).getCount());
            try {
                // insert() returns -1 on failure rather than throwing, so both the -1 check and
                // the catch are needed to see every outcome.
                i = db.insert("fsa_stages", null, cv);
                if (i != -1) {
                    inserted = true;
                    Log.e("inserterdfsa", "" + i);
                } else {
                    inserted = false;
                    Log.e("inserterdFsaErr", "" + i);
                }

            } catch (SQLException e) {
                // An exception is logged and the loop goes on to the next model, so one bad row
                // does not stop the rest.
                Log.v("Error", e.toString());
            }
        }
        db.close();
        return inserted;
    }

    /**
     * Same pattern as insertFsaStage, but writes to dfs_stages with dfs_ columns. Null is returned
     * for an empty list; otherwise the result is the last row's outcome.
     */
    public Boolean insertDFSStage(ArrayList<DFSStageListModel> fsaStagesModelArrayList) {
        Boolean inserted = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long i;
        for (int j = 0; j < fsaStagesModelArrayList.size(); j++) {
            cv.put("dfs_id", fsaStagesModelArrayList.get(j).getId());
            cv.put("dfs_name", fsaStagesModelArrayList.get(j).getName());
            cv.put("dfs_stage", fsaStagesModelArrayList.get(j).getStage());
            cv.put("dfs_keyword", fsaStagesModelArrayList.get(j).getKeyword());
            cv.put("dfs_score", fsaStagesModelArrayList.get(j).getScore());
            cv.put("dfs_count", fsaStagesModelArrayList.get(j).getCount());
            try {
                i = db.insert("dfs_stages", null, cv);
                if (i != -1) {
                    inserted = true;
                    Log.e("inserterddfs", "" + i);
                } else {
                    inserted = false;
                    Log.e("inserterdFsaErr", "" + i);
                }

            } catch (SQLException e) {
                Log.v("Error", e.toString());
            }
        }
        db.close();
        return inserted;
    }

    /**
     * Same pattern for pre_post_andra_table with pre_post_ columns. Only the last row's outcome is
     * returned.
     */
    public Boolean insertPrePostAndraStage(ArrayList<APPrePostModel> apPrePostModels) {
        Boolean inserted = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long i;
        for (int j = 0; j < apPrePostModels.size(); j++) {
            cv.put("pre_post_id", apPrePostModels.get(j).getId());
            cv.put("pre_post_name", apPrePostModels.get(j).getName());
            cv.put("pre_post_stage", apPrePostModels.get(j).getStage());
            cv.put("pre_post_keyword", apPrePostModels.get(j).getKeyword());
            cv.put("pre_post_score", apPrePostModels.get(j).getScore());
            cv.put("pre_post_count", apPrePostModels.get(j).getCount());
            try {
                i = db.insert("pre_post_andra_table", null, cv);
                if (i != -1) {
                    inserted = true;
                    Log.e("inserteprepost", "" + i);
                } else {
                    inserted = false;
                    Log.e("inserterdprepost", "" + i);
                }

            } catch (SQLException e) {
                Log.v("Error", e.toString());
            }
        }
        db.close();
        return inserted;
    }

    /**
     * Same pattern for bank_business_stages with bank_business_ columns. Only the last row's
     * outcome is returned.
     */
    public Boolean insertBankBusinessStage(ArrayList<BankBusinessStageListModel> bankBusinessStageListModels) {
        Boolean inserted = null;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        long i;
        for (int j = 0; j < bankBusinessStageListModels.size(); j++) {
            cv.put("bank_business_id", bankBusinessStageListModels.get(j).getId());
            cv.put("bank_business_name", bankBusinessStageListModels.get(j).getName());
            cv.put("bank_business_stage", bankBusinessStageListModels.get(j).getStage());
            cv.put("bank_business_keyword", bankBusinessStageListModels.get(j).getKeyword());
            cv.put("bank_business_score", bankBusinessStageListModels.get(j).getScore());
            cv.put("bank_business_count", bankBusinessStageListModels.get(j).getCount());
            try {
                i = db.insert("bank_business_stages", null, cv);
                if (i != -1) {
                    inserted = true;
                    Log.e("inserterBBS", "" + i);
                } else {
                    inserted = false;
                    Log.e("inserterBBSErr", "" + i);
                }

            } catch (SQLException e) {
                Log.v("Error", e.toString());
            }
        }
        db.close();
        return inserted;
    }


    /**
     * Builds one model per pipeline row. The stored value in column 4 is never read; the count is
     * recomputed from the filter arguments on every call. An empty table gives an empty list.
     */
    public ArrayList<GardaDorModel> getPipelineList(String fmandal, String fvillage, String fdealer, String fDistrict) {
        ArrayList<GardaDorModel> gardaDorModelsList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM pipeline";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                GardaDorModel gardaDorModel = new GardaDorModel();
                gardaDorModel.setId(cursor.getString(0));
                gardaDorModel.setName(cursor.getString(1));
                gardaDorModel.setStage(cursor.getString(2));
                gardaDorModel.setKeyword(cursor.getString(3));
                // Called while the cursor is still open, once per row. With N rows this adds N
                // extra count lookups on top of the list query.
                gardaDorModel.setCount(String.valueOf(getSalesAllStagecount(cursor.getString(2), "1", fmandal, fvillage, fdealer, fDistrict)));
                gardaDorModel.setScore(cursor.getString(5));
                gardaDorModelsList.add(gardaDorModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return gardaDorModelsList;
    }

    /**
     * Reads stage_types as id, name and code from the first three columns. Nothing is filtered and
     * no counts are computed.
     */
    public ArrayList<StageNamesModel> getStageNames() {
        ArrayList<StageNamesModel> gardaDorModelsList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM stage_types";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                StageNamesModel namesModel=new StageNamesModel();
                namesModel.setStageId(cursor.getString(0));
                namesModel.setStageName(cursor.getString(1));
                namesModel.setStageCode(cursor.getString(2));
                gardaDorModelsList.add(namesModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return gardaDorModelsList;
    }

    /**
     * Same as getPipelineList but for MPGardaDorModel, whose stage is an int.
     */
    public ArrayList<MPGardaDorModel> getMPPipelineList(String fmandal, String fvillage, String fdealer, String fDistrict) {
        ArrayList<MPGardaDorModel> gardaDorModelsList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM pipeline";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                MPGardaDorModel gardaDorModel = new MPGardaDorModel();
                gardaDorModel.setId(cursor.getString(0));
                gardaDorModel.setName(cursor.getString(1));
                // Integer.parseInt throws NumberFormatException when the stage column holds null
                // or non-numeric text. That exception is not caught here.
                gardaDorModel.setStage(Integer.parseInt(cursor.getString(2)));
                gardaDorModel.setKeyword(cursor.getString(3));
                // The raw column string is passed here rather than the parsed int, so the lookup
                // receives the same text as in getPipelineList.
                gardaDorModel.setCount(String.valueOf(getSalesAllStagecount(cursor.getString(2), "1", fmandal, fvillage, fdealer, fDistrict)));
                gardaDorModel.setScore(cursor.getString(5));
                gardaDorModelsList.add(gardaDorModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return gardaDorModelsList;
    }

    /**
     * Lists fsa_stages with counts from getFSAAllcount under the four filters. Column 4 is skipped
     * just as in the pipeline list.
     */
    public ArrayList<FSAStagesModel> getFSAList(String fmandal, String fvillage, String fdealer, String fdistrict) {
        ArrayList<FSAStagesModel> fsaStagesModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM fsa_stages";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                FSAStagesModel fsaStagesModel = new FSAStagesModel();
                fsaStagesModel.setId(cursor.getString(0));
                fsaStagesModel.setName(cursor.getString(1));
                fsaStagesModel.setStage(cursor.getString(2));
                fsaStagesModel.setKeyword(cursor.getString(3));
                fsaStagesModel.setCount(String.valueOf(getFSAAllcount(cursor.getString(2), "1", fmandal, fvillage, fdealer, fdistrict)));
                fsaStagesModel.setScore(cursor.getString(5));
                fsaStagesModelArrayList.add(fsaStagesModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fsaStagesModelArrayList;
    }
    /**
     * Lists dfs_stages with counts from getDFSAllcount. Column 4 is skipped.
     */
    public ArrayList<DFSStageListModel> getDFSList(String fmandal, String fvillage, String fdealer, String fdistrict) {
        ArrayList<DFSStageListModel> fsaStagesModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM dfs_stages";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DFSStageListModel listModel = new DFSStageListModel();
                listModel.setId(cursor.getString(0));
                listModel.setName(cursor.getString(1));
                listModel.setStage(cursor.getString(2));
                listModel.setKeyword(cursor.getString(3));
                listModel.setCount(String.valueOf(getDFSAllcount(cursor.getString(2), "1", fmandal, fvillage, fdealer, fdistrict)));
                listModel.setScore(cursor.getString(5));
                fsaStagesModelArrayList.add(listModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fsaStagesModelArrayList;
    }

    /**
     * Reads dfs_stages rows into APPrePostModel objects. Counts come from getPrePostAndraAllcount
     * with "2", where the other lists pass "1".
     */
    public ArrayList<APPrePostModel> getPrePostList(String fmandal, String fvillage, String fdealer, String fdistrict) {
        ArrayList<APPrePostModel> apPrePostModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM dfs_stages";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                APPrePostModel prePostModel = new APPrePostModel();
                prePostModel.setId(cursor.getString(0));
                prePostModel.setName(cursor.getString(1));
                prePostModel.setStage(cursor.getString(2));
                prePostModel.setKeyword(cursor.getString(3));
                prePostModel.setCount(String.valueOf(getPrePostAndraAllcount(cursor.getString(2), "2", fmandal, fvillage, fdealer, fdistrict)));
                prePostModel.setScore(cursor.getString(5));
                apPrePostModelArrayList.add(prePostModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return apPrePostModelArrayList;
    }

    /**
     * Lists pre_post_andra_table with counts from getPrePostAndraAllcount, passing "2" as
     * getPrePostList does.
     */
    public ArrayList<APPrePostModel> getPrePostAndraList(String fmandal, String fvillage, String fdealer, String fdistrict) {
        ArrayList<APPrePostModel> fsaStagesModelArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM pre_post_andra_table";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                APPrePostModel listModel = new APPrePostModel();
                listModel.setId(cursor.getString(0));
                listModel.setName(cursor.getString(1));
                listModel.setStage(cursor.getString(2));
                listModel.setKeyword(cursor.getString(3));
                listModel.setCount(String.valueOf(getPrePostAndraAllcount(cursor.getString(2), "2", fmandal, fvillage, fdealer, fdistrict)));
                listModel.setScore(cursor.getString(5));
                fsaStagesModelArrayList.add(listModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return fsaStagesModelArrayList;
    }

    /**
     * Lists bank_business_stages with counts from getBankBusinessAllcount. Column 4 is skipped.
     */
    public ArrayList<BankBusinessStageListModel> getBankBusinessList(String fmandal, String fvillage, String fdealer, String fdistrict) {
        ArrayList<BankBusinessStageListModel> bankBusinessStageListModels = new ArrayList<>();
        String selectQuery = "SELECT  * FROM bank_business_stages";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                BankBusinessStageListModel listModel = new BankBusinessStageListModel();
                listModel.setId(cursor.getString(0));
                listModel.setName(cursor.getString(1));
                listModel.setStage(cursor.getString(2));
                listModel.setKeyword(cursor.getString(3));
                listModel.setCount(String.valueOf(getBankBusinessAllcount(cursor.getString(2), "1", fmandal, fvillage, fdealer, fdistrict)));
                listModel.setScore(cursor.getString(5));
                bankBusinessStageListModels.add(listModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return bankBusinessStageListModels;
    }

    /**
     * Returns the stage_moves rows matching both sp_stage_id and fsa_display, with no filter on
     * type. Both values are bound as ? arguments, so quotes in them cannot change the SQL.
     */
    public ArrayList<StageMove> getFSAStageMove(String spId, String fsaDisp) {
        ArrayList<StageMove> stageMoveArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM stage_moves where sp_stage_id=? and fsa_display=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{spId, fsaDisp});
        // Logs only the query template. The bound spId and fsaDisp values do not appear in this
        // log.
        Log.e("stageMove", "" + selectQuery);
        if (cursor.moveToFirst()) {
            do {
                StageMove stageMove = new StageMove();
                // Column 0 is skipped, and columns 23 to 27 are never read into the model. Columns
                // 28 to 30 are read, so the table must keep at least 31 columns in this order.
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
                stageMove.setCropSpacing(cursor.getString(18));
                stageMove.setBankName(cursor.getString(19));
                stageMove.setBranchName(cursor.getString(20));
                stageMove.setOrderStatus(cursor.getString(21));
                stageMove.setActive(cursor.getString(22));
                stageMove.setWorkFlowId(cursor.getString(28));
                stageMove.setFsaDisplay(cursor.getString(29));
                stageMove.setType(cursor.getString(30));
                stageMoveArrayList.add(stageMove);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stageMoveArrayList;
    }

    /**
     * Same as getFSAStageMove, but the query also requires type='2'. That value is a literal in
     * the SQL, not a bound argument.
     */
    public ArrayList<StageMove> getPrePostStageMoveAndra(String spId, String fsaDisp) {
        ArrayList<StageMove> stageMoveArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM stage_moves where sp_stage_id=? and fsa_display=? and type='2'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{spId, fsaDisp});
        Log.e("stageMove", "" + selectQuery);
        if (cursor.moveToFirst()) {
            do {
                StageMove stageMove = new StageMove();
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
                stageMove.setCropSpacing(cursor.getString(18));
                stageMove.setBankName(cursor.getString(19));
                stageMove.setBranchName(cursor.getString(20));
                stageMove.setOrderStatus(cursor.getString(21));
                stageMove.setActive(cursor.getString(22));
                stageMove.setWorkFlowId(cursor.getString(28));
                stageMove.setFsaDisplay(cursor.getString(29));
                stageMove.setType(cursor.getString(30));
                stageMoveArrayList.add(stageMove);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stageMoveArrayList;
    }

    /**
     * Runs the same query as getFSAStageMove, so both return the same rows for the same arguments.
     * Setting fields 18 to 20 last instead of in column order does not change the result.
     */
    public ArrayList<StageMove> getDFSStageMove(String spId, String fsaDisp) {
        ArrayList<StageMove> stageMoveArrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM stage_moves where sp_stage_id=? and fsa_display=?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{spId, fsaDisp});
        if (cursor.moveToFirst()) {
            do {
                StageMove stageMove = new StageMove();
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
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stageMoveArrayList;
    }


}
