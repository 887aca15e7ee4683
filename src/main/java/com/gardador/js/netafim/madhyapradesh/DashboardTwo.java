package com.gardador.js.netafim.madhyapradesh;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardador.js.netafim.MainActivity;
import com.gardador.js.netafim.R;

/**
 * Dashboard screen. On start, it refreshes the local lookup tables in a fixed chain: getSettings,
 * then getFirstStage, then getStageMoveDetails. Each step starts only from the previous step's
 * callback. The chain, the drawer and the logout are MainActivity's; this screen has its own
 * layout, tiles and new-farmer form.
 */
public class DashboardTwo extends MainActivity {

    {
        layout = R.layout.dash_mp;
        newFarmerScreen = MPFarmerRegistrationActivity.class;
    }

    @Override
    protected void setupTiles() {
        ButterKnife.bind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {

            case RequestPermissionCode:

                if (grantResults.length > 0) {

                    // These indices follow the order used in requestPermission.
                    boolean ReadPermission =  grantResults[0]== PackageManager.PERMISSION_GRANTED;


                    boolean WriteStatePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;


                    // The outcome is only logged. Granting here does not start getSettings.
                    if ( ReadPermission && WriteStatePermission){

                        Log.e(" All granted","" +" All granted");

                    }

                    else {

                        Log.e(" denied","denied");
                    }
                }

                break;
        }
    }


    /**
     * This tile opens the same screen as the newfarmernav drawer item.
     */
    @OnClick(R.id.newfarmer)
    public void newMPFarmer(){
        Intent i=new Intent(getApplicationContext(),MPFarmerRegistrationActivity.class);
        startActivity(i);
    }


    @OnClick(R.id.sales_report)
    public void salesReport(){
        Intent i=new Intent(getApplicationContext(),MPSalesReportActivity.class);
        startActivity(i);
    }
    @OnClick(R.id.sales_pipe_line)
    public void gardaDor(){
        Intent i=new Intent(getApplicationContext(),MPGardaDorActivity.class);
        startActivity(i);
    }

}
