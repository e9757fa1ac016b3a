/*
 * Activity whose only behavior is showing the activity_md_cal_info layout.
 */
package com.hz.hkrt.mercher;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md_cal_info);
    }
}
