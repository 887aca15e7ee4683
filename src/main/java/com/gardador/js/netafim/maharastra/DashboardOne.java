/*
 * Maharashtra home activity built on MainActivity: an instance initializer sets the layout, the
 * highest fsa_display code and the new-farmer screen, and setupTiles binds the tile click
 * handlers. storeSettings adds eight Maharashtra lookup tables after the shared ones, and
 * storeFirstStage sends each fsa_display code to its own table. Each click handler opens one
 * pipeline, report or registration screen.
 */
package com.gardador.js.netafim.maharastra;

import android.content.Intent;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.js.netafim.MainActivity;
import com.gardador.js.netafim.R;
import com.gardador.js.netafim.maharastra.bank.BankBusinessActivity;
import com.gardador.js.netafim.maharastra.bank.BankBusinessReportActivity;
import com.gardador.js.netafim.maharastra.dfs.MDFSPipelineActivity;
import com.gardador.js.netafim.maharastra.dfs.MDFSReportActivity;
import com.gardador.js.netafim.maharastra.prepostwork.MPrePostWorkOrderActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maharashtra home screen: tiles for the Maharashtra pipelines and reports, a drawer with new
 * farmer and logout. On start it refreshes the lookup tables as the other homes do, plus the ones
 * only Maharashtra screens read (registration types, banks, MIS types, service lists, and the first
 * stage of the FSA, DFS and bank-business pipelines, fsa_display 1 to 3).
 */
public class DashboardOne extends MainActivity {
    LinearLayout fsaStages;

    {
        // The instance initializer runs while the object is built, before Android calls any
        // lifecycle method, so the inherited fields already hold these values when MainActivity
        // uses them.
        layout = R.layout.dash_mh;
        // Matches storeFirstStage, where 3 (bank business) falls to the default branch.
        lastFsaDisplay = 3;
        newFarmerScreen = MaharastraFarmerRegistrationActivity.class;
    }

    @Override
    protected void setupTiles() {
        // Attaches the ten @OnClick methods below to views in dash_mh by id, so it needs that
        // layout to be set first or the views are not found.
        ButterKnife.bind(this);
    }

    @Override
    protected void storeSettings(JSONObject data) throws JSONException {
        // The shared tables are stored first, and an exception here stops every Maharashtra table
        // below from being refreshed.
        super.storeSettings(data);

        // Each block reads its array before deleting, so a missing key throws while that table
        // still has its old rows. Tables already refreshed stay refreshed and the later ones are
        // left untouched. On success a table holds exactly the server's array.
        JSONArray stageTypes = data.getJSONArray("stage_types");
        salesDB.deleteStageType();
        salesDB.insertStageTypeDetails(stageTypes);

        JSONArray bank = data.getJSONArray("bank");
        salesDB.deleteBankTable();
        salesDB.insertBankArray(bank);

        JSONArray misType = data.getJSONArray("mis_type");
        salesDB.deleteMistypeTable();
        salesDB.insertMistypeArray(misType);

        JSONArray serviceStatus = data.getJSONArray("service_status");
        salesDB.deleteServiceStatusTable();
        salesDB.insertServiceStatusArray(serviceStatus);

        JSONArray serviceType = data.getJSONArray("service_type");
        salesDB.deleteServiceTypeTable();
        salesDB.insertServiceTypeArray(serviceType);

        JSONArray serviceCategory = data.getJSONArray("service_category");
        salesDB.deleteServiceCategoryTable();
        salesDB.insertServiceCategoryArray(serviceCategory);

        JSONArray serviceName = data.getJSONArray("service_name");
        salesDB.deleteServiceNameTable();
        salesDB.insertServiceNameArray(serviceName);

        JSONArray serviceTypeName = data.getJSONArray("service_type_name");
        salesDB.deleteServiceTypeNameTable();
        salesDB.insertServiceTypeNameArray(serviceTypeName);
    }

    @Override
    protected void storeFirstStage(int fsaDisplay, String name) {
        // Code 0 keeps the inherited behaviour, and every other code clears one table and inserts
        // name as its first stage. For example, 2 with "Visit" empties the DFS register and stores
        // "Visit". Any code other than 0, 1 or 2, negatives included, goes to bank business.
        switch (fsaDisplay) {
            case 0:
                super.storeFirstStage(fsaDisplay, name);
                break;
            case 1:
                salesDB.deleteRegFSA();
                salesDB.insertFirstFSA(name);
                break;
            case 2:
                salesDB.deleteRegDFS();
                salesDB.insertFirstDFS(name);
                break;
            default:
                salesDB.deleteRegBankBusiness();
                salesDB.insertFirstBankBusiness(name);
        }
    }

    /**
     * Each handler starts its screen with an explicit Intent and does not finish this one, so Back
     * returns to the dashboard.
     */
    @OnClick(R.id.fsa_stages)
    public void newFsaRegister(){
        Intent i=new Intent(getApplicationContext(),MFSAStagesActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.newfarmer)
    public void newMaharastraFarmer(){
        // The same screen the initializer gives newFarmerScreen, so this drawer item and the
        // inherited path lead to one registration form.
        Intent i=new Intent(getApplicationContext(),MaharastraFarmerRegistrationActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.sales_pipe_line)
    public void newGardaDor(){
        Intent i=new Intent(getApplicationContext(),MGardaDorActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.gardador_report)
    public void gardadorReport(){
        Intent i=new Intent(getApplicationContext(),MSalesReportActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.fsa_report)
    public void fsaReport(){
        Intent i=new Intent(getApplicationContext(),MFSAReportActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.dfs_pipeline)
    public void dfsPipeline(){
        Intent i=new Intent(getApplicationContext(),MDFSPipelineActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.dfs_report)
    public void dfsReport(){
        Intent i=new Intent(getApplicationContext(),MDFSReportActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.bank_business)
    public void bankBusinessPipeline(){
        Intent i=new Intent(getApplicationContext(),BankBusinessActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.bank_business_report)
    public void bankBusinessReport(){
        Intent i=new Intent(getApplicationContext(),BankBusinessReportActivity.class);
        startActivity(i);
    }

    @OnClick(R.id.pre_post_services)
    public void prePostWorkOrderServices(){
        Intent i=new Intent(getApplicationContext(),MPrePostWorkOrderActivity.class);
        startActivity(i);
    }
}
