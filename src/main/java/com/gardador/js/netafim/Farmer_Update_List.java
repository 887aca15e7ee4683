package com.gardador.js.netafim;

import com.gardador.js.netafim.madhyapradesh.MPFarmerListActivity;

/**
 * Andhra farmer profile list: MPFarmerListActivity's list of the sales_list records whose type is
 * "1", with search and swipe refresh, whose rows open Farmer_Update and whose home is MainActivity.
 */
public class Farmer_Update_List extends MPFarmerListActivity {

    {
        home = MainActivity.class;
        updateScreen = Farmer_Update.class;
    }
}
