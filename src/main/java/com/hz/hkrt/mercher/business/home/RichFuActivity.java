/*
 * Shows a screen whose confirm button opens a message dialog offering to open a deposit account,
 * with open and cancel buttons. Views are bound by ButterKnife, and a message text style is built
 * once in onCreate and applied to each dialog the button opens.
 */
package com.hz.hkrt.mercher.business.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hz.hkrt.mercher.R;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.TextInfo;
import com.kongzue.dialog.v3.MessageDialog;

public class RichFuActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rich_fu);
        // Binding comes after setContentView so the annotated fields can be looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        // One TextInfo with colour color_86 and size 15 is shared by every dialog the button
        // shows.
        TextInfo messageTextInfo = new TextInfo();
        messageTextInfo.setFontColor(getResources().getColor(R.color.color_86));
        messageTextInfo.setFontSize(15);
        btBindcomfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MessageDialog.show(RichFuActivity.this,
                        "开通存款账户后，收款将自动转为生息",
                        "(自动转入可随时取消)",
                        "去开通","取消")
                        .setOkButton(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // The OK handler does no work of its own and returns false.
                                return false;
                            }
                        }).setMessageTextInfo(messageTextInfo);
            }
        });
    }

}
