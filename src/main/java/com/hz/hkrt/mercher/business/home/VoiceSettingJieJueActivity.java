/*
 * Shows the voice broadcast setting screen, whose toolbar back button closes it.
 */
package com.hz.hkrt.mercher.business.home;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ActivityUtils;
import com.hz.hkrt.mercher.R;

/**
 * 播报语音设置界面
 *
 */
public class VoiceSettingJieJueActivity extends AppCompatActivity {


    Toolbar toolbar;




    @Override
    protected  void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_setting_jie_jue);
        // Must follow setContentView, because the toolbar is looked up in the layout that call
        // inflates.
        toolbar=findViewById(R.id.toolbar);
        //点击返回
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this activity instance.
                ActivityUtils.finishActivity(VoiceSettingJieJueActivity.this);
            }
        });


    }



}
