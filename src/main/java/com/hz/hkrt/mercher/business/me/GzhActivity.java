/*
 * Shows a "public account push" screen whose confirm button opens the WeChat app; the back arrow
 * closes the screen.
 */
package com.hz.hkrt.mercher.business.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.hz.hkrt.mercher.R;

public class GzhActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gzh);

        TextView tvTitle = findViewById(R.id.tv_title);
        //设置显示文字
        tvTitle.setText("公众号推送");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.bt_bindcomfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when the package has no launcher entry,
                // and the tap is then ignored with no message.
                Intent intent = getPackageManager().
                        getLaunchIntentForPackage("com.tencent.mm");
                // WeChat is not installed
                if (intent == null) {
                    return;
                }
                // A fresh MAIN/LAUNCHER intent aimed at the app's launcher component, with
                // NEW_TASK set, brings the app up in its own task, as a home-screen tap would,
                // rather than inside this app's task.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_LAUNCHER);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setComponent(intent.getComponent());

                startActivity(i);
            }
        });

    }
}
