/*
 * Has the user confirm their bound phone with an SMS code before resetting the password. initData
 * takes the phone from the first stored user and initViews shows it. initListeners hooks up the
 * toolbar, the debounced code and confirm buttons, and a watcher that enables confirm only for a
 * four-character code. Tapping the code button checks the phone, starts a countdown that locks the
 * button, and requests a code. Tapping confirm sends phone and code for verification; on success
 * it hands both to ResetPwdActivity and closes. The countdown timer is created once, reused across
 * requests and cancelled in onDestroy.
 */
package com.hz.hkrt.mercher.business.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.WaitDialog;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_headline)
    TextView tvHeadline;
    @BindView(R.id.tv_phone_encryption)
    TextView tvPhoneEncryption;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_code)
    RoundTextView tvCode;
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;

    /**
     * Created lazily on the first countdown and reused afterwards; it is set back to null only in
     * onDestroy.
     */
    private CountDownTimer codeTimer;
    /**
     * Phone number of the first stored user; both the send-code request and the verify request use
     * it.
     */
    private String phone;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Requires at least one stored user, since get(0) throws on an empty list.
        phone = CustomSP.getUserList().get(0).getPhone();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pwd;
    }

    @Override
    protected void initViews() {
        btBindcomfirm.setText(this.getResources().getString(R.string.next_step));
        // Shows phone as stored, so initData must already have run or the label reads null.
        tvPhoneEncryption.setText("当前绑定手机号：" + phone);
    }

    @Override
    protected void initListeners() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(ModifyPwdActivity.this);
            }
        });
        tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
        // Debouncing ignores rapid repeat taps, so a double tap does not send two code requests or
        // two verifications.
        ClickUtils.applyGlobalDebouncing(new View[]{btBindcomfirm,tvCode},clickListener);

        etSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the whole field after every edit, so confirm is enabled only while
                // exactly four characters are present; typing a fifth disables it again.
                boolean isSMSCodeValid = isSmsCodeValid(etSmsCode.getText().toString());
                btBindcomfirm.setEnabled(isSMSCodeValid);
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_code://获取短信验证码
                    requestSmsCode();
                    break;
                case R.id.bt_bindcomfirm://确定
                    verifySmsCode();
                    break;
            }
        }
    };

    /**
     * 检查验证码格式,4位
     */
    private boolean isSmsCodeValid(String smsCode) {
        if (TextUtils.isEmpty(smsCode)) {
            return false;
        }
        // Only the length is checked, not the characters: "12ab" passes, while "12345" and ""
        // fail.
        return smsCode.length() == 4;
    }

    /**
     * 开始倒计时
     */
    private void startCodeCountdown() {
        if (codeTimer == null) {
            // The duration is read from a string resource and taken as milliseconds; ticks come
            // once per second.
            codeTimer = new CountDownTimer(Long.parseLong(getString(R.string.verify_code_during_time)), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Turning off clicks on every tick keeps the button locked for the whole
                    // countdown.
                    tvCode.setClickable(false);
                    // Integer division truncates, so 5,500 ms left is shown as 5s.
                    int second = (int) (millisUntilFinished / 1000);
                    String stringDuration = String.valueOf(second);
                    tvCode.setText(getString(R.string.agent_verify_code) + MessageFormat.format("{0}s", stringDuration));
                    tvCode.setTextColor(getResources().getColor(R.color.color_BB));
                }

                @Override
                public void onFinish() {
                    // Restores the clickable state, idle label and color; onFailure also calls
                    // this directly to unlock the button early.
                    tvCode.setClickable(true);
                    tvCode.setText(getString(R.string.get_verify_code));
                    tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
                }
            };

        }
        codeTimer.start();
    }

    /**
     * 请求短信接口
     *
     */
    private void requestSmsCode() {
        // An empty phone, or one that is not 11 characters, shows an error notice and returns
        // before the countdown starts or any request is sent.
        if (TextUtils.isEmpty(phone)) {
            NotificationDialog.show(this,getResources().getString(R.string.please_input_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                    .setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        if (phone.length() != 11) {
            NotificationDialog.show(this,getResources().getString(R.string.please_input_right_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                    .setIconAndBackground(R.mipmap.public_pop_error,getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        // The countdown starts before the request so the button locks at once; the success
        // callback starts it again.
        startCodeCountdown();
        Map<String,Object> params = new HashMap<>();
        // This endpoint takes the number under phoneNo, while the verify request uses phone.
        params.put("phoneNo",phone);
        NetData.request(ModifyPwdActivity.this, Api.wxSendPhoneUrl,params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                startCodeCountdown();
                NotificationDialog.show(ModifyPwdActivity.this,getResources().getString(R.string.phone_success),DialogSettings.STYLE.STYLE_IOS,NotificationDialog.DURATION_TIME.LONG)
                        .setIconAndBackground(R.mipmap.public_pop_success,getResources().getDrawable(R.drawable.shape_bg_green_10d));
            }

            @Override
            public void onFailure(String msg) {
                NotificationDialog.show(ModifyPwdActivity.this,msg, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                        .setIconAndBackground(R.mipmap.public_pop_error,getResources().getDrawable(R.drawable.shape_bg_red_10d));
                if (codeTimer != null) {
                    // cancel does not call onFinish by itself, so it is called here to make the
                    // button tappable again after a failed send.
                    codeTimer.cancel();
                    codeTimer.onFinish();
                }
            }
        });
    }

    /**
     *
     * 验证手机验证码以及绑定的手机号，成功后进入重置密码页面
     */
    private void verifySmsCode(){
        String phoneNo = phone;
        // The code is trimmed before sending and is forwarded unchanged to the next screen.
        String smsCode = etSmsCode.getText().toString().trim();

        // Only the length is rechecked here; a wrong length shows a toast and nothing is sent.
        if (phoneNo.length() != 11) {
            ToastUtils.showShort(getString(R.string.please_input_right_phone_num));
            return;
        }
        Map<String,Object> params = new HashMap<>();
        params.put("phone",phoneNo);
        params.put("phoneCode",smsCode);
        WaitDialog.show(this,"等待中...");
        NetData.request(this, Api.resetPasswordUrl,params, new DataBack() {
            @Override
            public void onSuccess(String jsonData) {
                Intent intent = new Intent(ModifyPwdActivity.this,ResetPwdActivity.class);
                // ResetPwdActivity reads these exact extra keys, so renaming either one breaks its
                // reset request.
                intent.putExtra("phone",phoneNo);
                intent.putExtra("phoneCode",smsCode);
                ActivityUtils.startActivity(intent);
                // Finishing removes this screen, so going back from the reset page skips the code
                // step.
                ModifyPwdActivity.this.finish();
            }

            @Override
            public void onFailure(String msg) {
                NotificationDialog.show(ModifyPwdActivity.this,msg, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                        .setIconAndBackground(R.mipmap.public_pop_error,getResources().getDrawable(R.drawable.shape_bg_red_10d));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating tvCode after the screen is gone.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }
}
