/*
 * Shows the activity_demo2 layout with no further setup.
 */
package com.welmevan.ui.activity;

import android.os.Bundle;

import app.base.ui.DefaultActivity;

import com.welmevan.R;

public class DemoActivity2 extends DefaultActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo2);
    }
}
