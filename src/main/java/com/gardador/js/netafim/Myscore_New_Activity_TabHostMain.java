/*
 * Builds a four-tab score screen in which each tab runs its own activity for one period inside the
 * TabHost's content area, opening on the first tab.
 */
package com.gardador.js.netafim;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class Myscore_New_Activity_TabHostMain extends TabActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myscore_tabhost_activity);

        // The layout must provide a TabHost with the id android.R.id.tabhost, which TabActivity
        // requires.
        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);

        TabHost.TabSpec spec = tabHost.newTabSpec("today");
        spec.setIndicator("Today");
        Intent intent = new Intent(this, Myscore_New_Activity_Today.class);
        spec.setContent(intent);
        // Tabs are added in the order Today, Week, Month, Year, so index 0 is Today.
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("week");
        spec.setIndicator("Week");
        intent = new Intent(this, Myscore_New_Activity_Week.class);
        spec.setContent(intent);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("month");
        spec.setIndicator("Month");
        intent = new Intent(this, Myscore_New_Activity_Month.class);
        spec.setContent(intent);
        tabHost.addTab(spec);

        spec = tabHost.newTabSpec("year");
        spec.setIndicator("Year");
        intent = new Intent(this, Myscore_New_Activity_Year.class);
        spec.setContent(intent);
        tabHost.addTab(spec);

        tabHost.setCurrentTab(0);

        // The listener does nothing, so switching tabs only swaps the hosted activity.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
            }
        });
    }
}
