package com.gardador.js.netafim.maharastra;

import android.content.Intent;

import com.gardador.js.netafim.madhyapradesh.DashboardTwo;

/**
 * The farmers behind one sales report count: MFSAReportDetailsActivity with fsa_display "0". The
 * state_id extra picks the home: "3" (Madhya Pradesh) DashboardTwo, else DashboardOne.
 * ButterKnife finds no binding of this name and uses the superclass's.
 */
public class MSalesReportDetailsActivity extends MFSAReportDetailsActivity {
    String stateId;

    @Override
    protected String fsaDisplay() {
        return "0";
    }

    @Override
    void getIntentValues(Intent intent) {
        super.getIntentValues(intent);
        stateId = intent.getStringExtra("state_id");
        // The Madhya Pradesh report sends no filter extras; the filters then stay empty. The
        // Maharashtra count screen passes the district's id, sent as is so the list matches the
        // count.
        if (!intent.hasExtra("mandal"))
            ffDistrict = ffmandal = ffvillage = ffdealer = "";
        disId = ffDistrict.isEmpty() ? "0" : ffDistrict;
    }

    @Override
    Class<?> home() {
        return "3".equals(stateId) ? DashboardTwo.class : DashboardOne.class;
    }
}
