/*
 * Collects and submits a new password after the SMS step, using the phone and code passed in the
 * launching intent. initListeners combines the two input streams so that every edit re-runs
 * validateInputs. That method updates the strength icons and decides whether confirm is enabled.
 * When a token is stored, tapping confirm first sends a push-status update and only then calls
 * submitNewPassword; without a token it submits directly. submitNewPassword checks that both
 * entries match, RSA-encrypts and Base64-encodes the password, sends it with the phone and code,
 * and closes the screen shortly after success.
 */
package com.hz.hkrt.mercher.business.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.Base64Utils;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.business.utils.RsaUtils;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.utils.ValidateUtils;
import com.hz.hkrt.mercher.common.widget.dialog.NotificationDialog;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.WaitDialog;
import com.xw.repo.XEditText;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity {

    @BindView(R.id.et_new_pwd)
    XEditText etNewPwd;
    @BindView(R.id.et_new_pwd_again)
    XEditText etNewPwdAgain;
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;
    @BindView(R.id.iv_pwd_check1)
    ImageView ivPwdCheck1;
    @BindView(R.id.iv_pwd_check2)
    ImageView ivPwdCheck2;
    @BindView(R.id.iv_pwd_check3)
    ImageView ivPwdCheck3;
    @BindView(R.id.tv_pwd_check3)
    TextView tvPwdCheck3;

    /**
     * Filled from the intent extras that ModifyPwdActivity sets, and sent unchanged with the new
     * password.
     */
    private String phone,phoneCode;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Either value is null if the launching intent did not set that extra.
        phone = getIntent().getStringExtra("phone");
        phoneCode = getIntent().getStringExtra("phoneCode");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initViews() {

    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListeners() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetPwdActivity.this.finish();
            }
        });

        // combineLatest emits only once both inputs have produced a value; RxTextView emits each
        // field's current text on subscribe, so the button state is set as soon as the listeners
        // are attached.
        Observable.combineLatest(
                RxTextView.textChanges(etNewPwd),
                RxTextView.textChanges(etNewPwdAgain)
                ,  (CharSequence newPwd,CharSequence confirmPwd) -> {
                    return  validateInputs(newPwd,confirmPwd);
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Any edit hides the mismatch warning that submitNewPassword may have shown.
                ivPwdCheck3.setVisibility(View.INVISIBLE);
                tvPwdCheck3.setVisibility(View.INVISIBLE);
                btBindcomfirm.setEnabled(aBoolean);
            }
        });

        // The confirm button is debounced, so a quick double tap does not start two submissions.
        ClickUtils.applyGlobalDebouncing(new View[]{btBindcomfirm},clickListener);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_bindcomfirm://确定
                    // With a stored token, the push-status request has to succeed first; if it
                    // fails, a toast is shown and the password is not submitted.
                    if (!StringUtils.isEmpty(CustomSP.getToken())) {
                        Map<String,Object> params = new HashMap<>();
                        params.put("merchantId", CustomSP.getMerchantId());
                        params.put("platform","mqApp");
                        params.put("status","0");
                        NetData.request(ResetPwdActivity.this, Api.pushActiveUrl,params, new DataBack() {
                            @Override
                            public void onSuccess(String jsonData) {
                                submitNewPassword();
                            }

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils.showLong(msg);
                            }
                        });
                    }else {
                        submitNewPassword();
                    }
                    break;
            }
        }
    };

    /**
     * 处理输入框和验证密码强度的情况
     */
    private Boolean validateInputs(CharSequence newPwd, CharSequence confirmPwd) throws Exception{
        // These two flags come from the stream values, while the digit and rule checks below read
        // etNewPwd directly.
        boolean newPwdNotEmpty = !TextUtils.isEmpty(newPwd);
        boolean confirmPwdNotEmpty = !TextUtils.isEmpty(confirmPwd);

        boolean hasDigit;
        // Each check also switches its icon between the selected and normal image, so this method
        // updates the UI as well as returning a result.
        if (ValidateUtils.containsDigit(etNewPwd.getTextEx())) {
            hasDigit = true;
            ivPwdCheck2.setImageResource(R.mipmap.login_password_success_selected);
        } else {
            hasDigit = false;
            ivPwdCheck2.setImageResource(R.mipmap.login_password_success_normal);
        }
        boolean isLegalPwd;
        if (ValidateUtils.isLegalPassword(etNewPwd.getTextEx())) {
            isLegalPwd = true;
            ivPwdCheck1.setImageResource(R.mipmap.login_password_success_selected);
        } else {
            isLegalPwd = false;
            ivPwdCheck1.setImageResource(R.mipmap.login_password_success_normal);
        }


        //这里是设置按钮是否可以点击的关键，当返回值为True是，按钮为可用状态（七彩斑斓的黑）
        //当返回为False是为不可用状态（可恶的灰）
        return newPwdNotEmpty &&
                hasDigit && isLegalPwd &&
                confirmPwdNotEmpty && etNewPwd.getTextEx().length() == etNewPwdAgain.getTextEx().length();
    }

    /**
     * 进行重置密码提交的任务
     */
    private void submitNewPassword(){
        // Both values are trimmed, so leading and trailing spaces are dropped before comparing and
        // encrypting.
        String newPwd = etNewPwd.getText().toString().trim();
        String confirmPwd = etNewPwdAgain.getText().toString().trim();

        // The button only required equal lengths, so "abc123" and "abc124" reach this point; exact
        // equality is checked here, and a mismatch shows the warning and stops.
        if (!newPwd.equals(confirmPwd)) {
            ivPwdCheck3.setVisibility(View.VISIBLE);
            tvPwdCheck3.setVisibility(View.VISIBLE);
            return;
        }
        Map<String,Object> params = new HashMap<>();
        params.put("phone",phone);
        try{
            PublicKey key = RsaUtils.getPublicKey();
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] input = RsaUtils.encrypt(confirmPwd.getBytes(),key);
            String loginPwd = Base64Utils.encode(input);
            params.put("pwdCode",loginPwd);
        }catch (Exception e){
            // If getting the key or encrypting throws, only the stack trace is printed and the
            // request still goes out without pwdCode.
            e.printStackTrace();
        }
        params.put("phoneCode",phoneCode);
        params.put("loginSource","2");
        WaitDialog.show(this,"修改中...");

        NetData.request(ResetPwdActivity.this, Api.updatePasswordUrl,params, new DataBack() {
            @Override
            public void onSuccess(String jsonData) {
                NotificationDialog.show(ResetPwdActivity.this,"修改成功", DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                        .setIconAndBackground(R.mipmap.public_pop_success,getResources().getDrawable(R.drawable.shape_bg_green_10d));
                // The 1500 ms delay keeps the success notice on screen before the activity
                // finishes.
                new Handler().postDelayed(() -> closeActivity(), 1500);

            }

            @Override
            public void onFailure(String msg) {
                NotificationDialog.show(ResetPwdActivity.this,msg, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                        .setIconAndBackground(R.mipmap.public_pop_error,getResources().getDrawable(R.drawable.shape_bg_red_10d));
            }
            private void closeActivity() {
                ActivityUtils.finishActivity(ResetPwdActivity.this);
            }
        });
    }
}
