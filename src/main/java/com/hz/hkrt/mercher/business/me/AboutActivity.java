/*
 * Shows the About screen: a toolbar that closes the activity, the title, and a name line with the
 * installed version. The update entry first makes sure storage and fine-location permissions are
 * held, then hands off to UpdateUtils. A later activity result with code 1500 calls
 * UpdateUtils.installApk. The log entry reads the accounterror.db file, Base64-encodes it with
 * readFileAsBase64 and posts it to the log upload API while a waiting dialog is shown.
 */
package com.hz.hkrt.mercher.business.me;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.utils.UpdateUtils;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import pub.devrel.easypermissions.EasyPermissions;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.iv_about)
    ImageView ivAbout;
    @BindView(R.id.tv_app_name)
    TextView tvAppName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_journal)
    TextView tvJournal;
    @BindView(R.id.l_set_update)
    LinearLayout lSetUpdate;
    @BindView(R.id.l_set_star)
    LinearLayout lSetStar;
    @BindView(R.id.tv_register_agreement)
    TextView tvRegisterAgreement;

    private Toolbar toolbar;

    /**
     * Clickable text that opens the agreement page in WebActivity with type agreement1;
     * updateDrawState keeps the link colour but removes the underline.
     */
    private ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.startWithUrlAndType(AboutActivity.this, Api.userAgreementUrl,"agreement1");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };

    private ClickableSpan privacyPolicySpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // Same URL as userAgreementSpan; the two spans differ only in the agreement2 type
            // passed to WebActivity.
            WebActivity.startWithUrlAndType(AboutActivity.this,Api.userAgreementUrl,"agreement2");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(AboutActivity.this);
            }
        });

        tvTitle.setText("关于码钱商家");
        // The version name is read from the installed package at runtime, not from a fixed string.
        tvAppName.setText("码钱商家 " + AppUtils.getAppVersionName());
    }

    @Override
    protected void setListeners() {
        lSetUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three permissions must be held. If any is missing, they are requested with
                // code 1000 and this tap ends without checking for updates.
                String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION };
                if (!EasyPermissions.hasPermissions(AboutActivity.this, perms)) {
                    EasyPermissions.requestPermissions(AboutActivity.this, "需要读写的权限", 1000, perms);
                    return;
                }
                UpdateUtils.checkUpdate(AboutActivity.this, true);
            }
        });
        tvJournal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WaitDialog.show(AboutActivity.this,"等待中...");
                // The app's (LitePal's) database, in the app's databases directory: on a device
                // /data/data/<package>/databases/accounterror.db.
                String dbName = "accounterror.db";
                // getDatabasePath only builds the path and does not check that the file exists, so
                // a missing database shows up as an IOException inside readFileAsBase64.
                String dbPath = getDatabasePath(dbName).getPath();
                String fileStr = readFileAsBase64(new File(dbPath));
                HashMap<String,Object> params = new HashMap<>();
                params.put("fileName",dbName);
                params.put("fileStr",fileStr);
                // Both callbacks close the dialog through TipDialog.dismiss and then show a toast;
                // on failure the toast adds the error message.
                NetData.post(AboutActivity.this, Api.logUploadUrl, params, new DataBack() {
                    @Override
                    public void onSuccess(String json) {
                        TipDialog.dismiss();
                        ToastUtils.showLong("上传成功");
                    }

                    @Override
                    public void onFailure(String errMsg) {
                        TipDialog.dismiss();
                        ToastUtils.showLong("上传失败"+errMsg);
                    }
                });
            }
        });
    }

    /**
     * Reads the whole file into a single array sized by available() and Base64-encodes it, so
     * memory use grows with the file. IO errors are printed, not thrown. If opening the file
     * fails, buffer is still null when it reaches the encoder.
     */
    public static String readFileAsBase64(File file) {
        FileInputStream fis = null;
        byte[] buffer = null;
        try {
            fis = new FileInputStream(file);
            buffer = new byte[fis.available()];
            fis.read(buffer);
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            // Closing happens in finally, so the stream is released even when the read fails.
            if(fis != null) {
                try {
                    fis.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return EncodeUtils.base64Encode2String(buffer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1500 with RESULT_OK leads to the install; other results go only to the
        // base class.
        if (requestCode == 1500) {
            if (resultCode == RESULT_OK) {
                UpdateUtils.installApk(this);
            }
        }
    }
}
