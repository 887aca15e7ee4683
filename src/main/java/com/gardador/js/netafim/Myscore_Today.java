/*
 * Shows a static screen from the myscore_today layout, with no data loading or behaviour of its
 * own.
 */
package com.gardador.js.netafim;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class Myscore_Today extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myscore_today);
    }
}
