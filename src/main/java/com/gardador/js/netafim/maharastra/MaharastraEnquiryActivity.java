package com.gardador.js.netafim.maharastra;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.gardador.js.netafim.adapterclass.PreworkorderModel;
import com.gardador.js.netafim.adapterclass.maharastra.MaharastraEnquiryAdapter;

import java.util.List;

/**
 * Lists the sales (fsa_display "0") at the stage passed as Enq: MFSAListActivity over the sales,
 * with search and a district, mandal, village and dealer filter. A row moves to the next stage
 * through MaharastraEnquiryAdapter, and back goes to MGardaDorActivity. MDFSStageListActivity is
 * this list over the DFS sales. ButterKnife finds no binding of this name and uses
 * MFSAListActivity's.
 */
public class MaharastraEnquiryActivity extends MFSAListActivity implements MaharastraEnquiryAdapter.ContactsAdapterListener {

    {
        pipeline = MGardaDorActivity.class;
    }

    @Override
    protected RecyclerView.Adapter<?> enquiryAdapter() {
        List<PreworkorderModel> contactList = salesDB.getSalesEnquiry(stagetype, "1", ffmandal, ffvillage, ffdealer, ffDistrict);
        return new MaharastraEnquiryAdapter(this, contactList, this, nextStage, currentId, nextStageMoveId, nextId);
    }

    @Override
    protected void getIntentValues(Intent intent) {
        stagetype = intent.getStringExtra("Enq");
        nextStage = intent.getStringExtra("next_stage");
        currentStage = intent.getStringExtra("current_stage");
        currentId = intent.getStringExtra("current_id");
        nextStageMoveId = intent.getStringExtra("next_stage_id");
        if (nextStageMoveId == null) {
            nextStageMoveId = "0";
        }
        // MaharastraGardaDorActivity sends only Enq: no stage ids, and the filters stay empty.
        if (currentId != null) {
            nextId = String.valueOf(Integer.parseInt(currentId) + 1);
        }
        if (intent.hasExtra("mandal")) {
            ffDistrict = intent.getStringExtra("district");
            ffmandal = intent.getStringExtra("mandal");
            ffvillage = intent.getStringExtra("village");
            ffdealer = intent.getStringExtra("dealer");
        }
    }
}
