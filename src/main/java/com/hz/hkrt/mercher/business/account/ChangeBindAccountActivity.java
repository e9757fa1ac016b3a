/*
 * Verifies the currently bound phone by SMS before letting the user bind a new one. The number
 * comes from the first entry of CustomSP.getUserList() in initData and is shown in initView. The
 * code button sends an SMS to that number and locks itself with a countdown, an Rx stream enables
 * the confirm button once the code field has text, and confirming posts phone and code. On success
 * it opens BindNewPhoneActivity with the phone in the "phone" extra and finishes itself.
 */
package com.hz.hkrt.mercher.business.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.widget.dialog.NotificationDialog;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.WaitDialog;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 更换绑定手机号前验证当前手机号
 */
public class ChangeBindAccountActivity extends BaseActivity {
    @BindView(R.id.tv_code)
    RoundTextView  tvCode;
    @BindView(R.id.et_sms_code)
    EditText       etSmsCode;
    @BindView(R.id.toolbar)
    Toolbar        toolbar;
    @BindView(R.id.bt_bindcomfirm)
    Button         btBindcomfirm;
    @BindView(R.id.tv_title)
    TextView       tvTitle;
    @BindView(R.id.tv_headline)
    TextView       tvHeadline;
    @BindView(R.id.tv_phone_encryption)
    TextView       tvPhoneEncryption;
    @BindView(R.id.r_sms_code)
    RelativeLayout rSmsCode;
    private CountDownTimer codeTimer;
    /**
     * Filled in initData and never edited on this screen; it is both the SMS target and the value
     * handed on to the next screen.
     */
    private String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_bind_account;
    }

    @Override
    protected void initView() {
        tvHeadline.setText("输入验证码");
        // The stored phone is appended as is, without altering any digits.
        tvPhoneEncryption.setText("当前绑定手机号：" +  (phone));
    }

    @Override
    protected void initData(Bundle extras) {
        phone = CustomSP.getUserList().get(0).getPhone();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initListener() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        // The code button starts black here because the target number is already known, unlike the
        // new-phone screen where a text watcher sets the colour.
        tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
        //检测短信验证码的输入是否完整
        RxTextView.textChanges(etSmsCode)
                .map(ChangeBindAccountActivity::isSmsCodeNotEmpty)
                .subscribe(this::setSubmitEnabled);
        // Debouncing both views keeps rapid taps from posting duplicate SMS or verification
        // requests.
        ClickUtils.applyGlobalDebouncing(new View[]{btBindcomfirm, tvCode}, clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_bindcomfirm:
                    verifySmsAndNext();
                    break;
                case R.id.tv_code:
                    requestSmsCode();
                    break;
            }
        }
    };

    /**
     * Built once, reused on later calls, and cleared in onDestroy; the parsed resource string is
     * the total milliseconds, with ticks every 1000 ms.
     */
    private void startCountDown() {
        if (codeTimer == null) {
            codeTimer = new CountDownTimer(Long.parseLong(getString(R.string.verify_code_during_time)),
                    1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCode.setClickable(false);
                    // Truncating division, so 12,700 ms left shows "12s".
                    String timer = String.valueOf((int) (millisUntilFinished / 1000));
                    tvCode.setText(getString(R.string.agent_verify_code) +
                            MessageFormat.format("{0}s", timer));
                    tvCode.setTextColor(getResources().getColor(R.color.color_BB));
                }

                @Override
                public void onFinish() {
                    tvCode.setClickable(true);
                    tvCode.setText(getString(R.string.get_verify_code));
                    tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
                }
            };
        }
        codeTimer.start();
    }

    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        // Both checks apply to the stored number; an empty value or one not 11 characters long
        // stops the request with an error dialog.
        if (TextUtils.isEmpty(phone)) {
            NotificationDialog.show(this,
                    getResources().getString(R.string.please_input_phone_num),
                    DialogSettings.STYLE.STYLE_IOS,
                    NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        if (phone.length() != 11) {
            NotificationDialog.show(this,
                    getResources().getString(R.string.please_input_right_phone_num),
                    DialogSettings.STYLE.STYLE_IOS,
                    NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        // The countdown starts before the reply; success restarts the same timer with a full
        // duration.
        startCountDown();
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNo", phone);
        // Uses wxSendPhoneUrl, a different endpoint from the sendPhoneUrl used on the new-phone
        // screen.
        NetData.post(this, Api.wxSendPhoneUrl, params, new DataBack() {
            @Override
            public void onSuccess(String ret) {
                startCountDown();
                NotificationDialog.show(ChangeBindAccountActivity.this,
                        getResources().getString(R.string.sms_code_has_send),
                        DialogSettings.STYLE.STYLE_IOS,
                        NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_success, getResources().getDrawable(R.drawable.shape_bg_green_10d));
            }

            @Override
            public void onFailure(String msg) {
                NotificationDialog.show(ChangeBindAccountActivity.this, msg,
                        DialogSettings.STYLE.STYLE_IOS,
                        NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
                // cancel alone does not run onFinish, so it is called directly to unlock and reset
                // the button.
                if (codeTimer != null) {
                    codeTimer.cancel();
                    codeTimer.onFinish();
                }
            }
        });
    }

    /**
     * 判断短信验证码是否已输入
     */
    private static Boolean isSmsCodeNotEmpty(CharSequence smsCode) throws Exception {
        // Mapped over every change of the code field; any character, even a single space, counts
        // as entered and enables confirm.
        return !TextUtils.isEmpty(smsCode);
    }

    /**
     * 设置按钮是不是可用
     */
    private void setSubmitEnabled(Boolean enabled) throws Exception {
        btBindcomfirm.setEnabled(enabled);
    }

    /**
     * 验证短信验证码
     */
    private void verifySmsAndNext() {
        // Copied into a local so the success callback can capture it and pass it on as the old
        // phone.
        String phoneNumber = phone;
        String smsCode = etSmsCode.getText().toString().trim();
        if (phoneNumber.length() != 11) {
            ToastUtils.showShort(getString(R.string.please_input_right_phone_num));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("phoneCode", smsCode);
        WaitDialog.show(this, "等待中...");
        // Same endpoint and parameter names as BindNewPhoneActivity.verifySmsCode; only success
        // leads to the next screen.
        NetData.post(this, Api.resetPasswordUrl, params, new DataBack() {
            @Override
            public void onSuccess(String ret) {
                Intent intent = new Intent(ChangeBindAccountActivity.this, BindNewPhoneActivity.class);
                // BindNewPhoneActivity reads this extra into oldPhone and sends it with the phone
                // change.
                intent.putExtra("phone", phoneNumber);
                ActivityUtils.startActivity(intent);
                // Finishing means Back from the next screen does not return to this verification
                // step.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                NotificationDialog.show(ChangeBindAccountActivity.this,
                        msg, DialogSettings.STYLE.STYLE_IOS,
                        NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from updating views after destroy and drops the timer so a new one
        // is built if needed.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }
}
