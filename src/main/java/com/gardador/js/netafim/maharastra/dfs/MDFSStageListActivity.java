package com.gardador.js.netafim.maharastra.dfs;

import android.support.v7.widget.RecyclerView;

import com.gardador.js.netafim.adapterclass.maharastra.dfs.DFSstageMoveAdapter;
import com.gardador.js.netafim.maharastra.MaharastraEnquiryActivity;

/**
 * Lists the DFS sales (fsa_display "2") at the stage passed as Enq, as MaharastraEnquiryActivity
 * lists the sales; a row moves to the next stage through DFSstageMoveAdapter, and back goes to
 * MDFSPipelineActivity.
 */
public class MDFSStageListActivity extends MaharastraEnquiryActivity implements DFSstageMoveAdapter.ContactsAdapterListener {

    {
        pipeline = MDFSPipelineActivity.class;
    }

    @Override
    protected RecyclerView.Adapter<?> enquiryAdapter() {
        return new DFSstageMoveAdapter(this, salesDB.getDFSEnquiry(stagetype, "1", ffmandal, ffvillage, ffdealer, ffDistrict),
                this, nextStage, currentId, nextStageMoveId, nextId);
    }
}
