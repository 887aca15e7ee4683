package com.gardador.js.netafim.maharastra.dfs;

import com.gardador.js.netafim.maharastra.MSalesReportDetailsActivity;

/**
 * The farmers behind one DFS report count: MSalesReportDetailsActivity with fsa_display "2". It
 * gets no state_id, so home is DashboardOne. ButterKnife finds no binding of this name and uses
 * the superclass's.
 */
public class MDFSReportDetailsActivity extends MSalesReportDetailsActivity {
    @Override
    protected String fsaDisplay() {
        return "2";
    }
}
