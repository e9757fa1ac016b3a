/*
 * Lets the user enter a new phone number, request an SMS code for it, and rebind the account to
 * that number. Typing in either field recolours the code button through inputWatcher, while an Rx
 * combineLatest over both fields enables the confirm button only when both hold text. Confirming
 * chains three posts: a push-activation call, then SMS verification, then the phone change, which
 * sends the old phone from the launching Intent and the scope picked on the radio group. Each step
 * starts only in the previous step's onSuccess, and the logout broadcast is sent only after the
 * change succeeds. One CountDownTimer locks the code button between requests and is cancelled in
 * onDestroy.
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
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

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
import com.xw.repo.XEditText;

import io.reactivex.Observable;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 绑定新手机号界面
 */
public class BindNewPhoneActivity extends BaseActivity {
    @BindView(R.id.iv_more)
    ImageView      ivMore;
    @BindView(R.id.et_phone_num)
    XEditText      etPhoneNum;
    @BindView(R.id.et_sms_code)
    EditText       etSmsCode;
    @BindView(R.id.tv_code)
    RoundTextView  tvCode;
    @BindView(R.id.tv_title)
    TextView       tvTitle;
    @BindView(R.id.tv_more)
    TextView       tvMore;
    @BindView(R.id.iv_title)
    ImageView      ivTitle;
    @BindView(R.id.toolbar)
    Toolbar        toolbar;
    @BindView(R.id.bt_bindcomfirm)
    Button         btBindcomfirm;
    @BindView(R.id.tv_headline)
    TextView       tvHeadline;
    @BindView(R.id.view_line)
    View           viewLine;
    @BindView(R.id.rg)
    RadioGroup     radioGroup;
    /**
     * Set only in requestSmsCode, so verification and the change use the number present when the
     * code was requested, not what the field shows at confirm time; it stays null until a code
     * request passes the empty check.
     */
    private String newPhone;
    /**
     * Filled in initData from the "phone" extra, which ChangeBindAccountActivity sets to the
     * number it verified; stays null if the extra is absent.
     */
    private String oldPhone;
    /**
     * Created on the first startCountDown call, reused afterwards, and cleared in onDestroy.
     */
    private CountDownTimer codeTimer;
    /**
     * Starts as "all" and changes only when the radio group reports a check; sent unchanged as the
     * "scope" parameter in changePhone.
     */
    private String scope = "all";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_newphone;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        oldPhone = getIntent().getStringExtra("phone");
    }

    /**
     * Shared by both input fields; it only changes the code button's colour and never its
     * clickability, which the countdown alone controls.
     */
    final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The button turns black only when the phone field has text and the button is
            // clickable, which is false while onTick is running, so a live countdown keeps its
            // grey.
            boolean phoneNumNotEmpty = !TextUtils.isEmpty(etPhoneNum.getText().toString().trim());
            if (phoneNumNotEmpty && tvCode.isClickable()) {
                tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
            }
            // Grey only when both fields are empty; with an empty phone but a typed code neither
            // branch runs and the colour stays as it was.
            if (etSmsCode.getText().toString().trim().isEmpty() && etPhoneNum.getText().toString().trim().isEmpty()) {
                tvCode.setTextColor(getResources().getColor(R.color.color_BB));
            }
        }
    };

    @Override
    protected void initListener() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation icon simply closes this screen.
        toolbar.setNavigationOnClickListener(v -> {
            finish();
        });
        etPhoneNum.addTextChangedListener(inputWatcher);
        etSmsCode.addTextChangedListener(inputWatcher);
        // Both textChanges streams emit the current text when subscribed, so combineLatest fires
        // at once and the button starts disabled with empty fields, then re-evaluates on every
        // keystroke in either field.
        Observable.combineLatest(
                RxTextView.textChanges(etPhoneNum),
                RxTextView.textChanges(etSmsCode),
                this::isInputValid)
                .subscribe(this::setSubmitEnabled);

        // Debouncing both views makes quick repeated taps run the listener once, so duplicate
        // requests are not posted.
        ClickUtils.applyGlobalDebouncing(new View[]{btBindcomfirm, tvCode}, clickListener);
        radioGroup.setOnCheckedChangeListener(this::onScopeChanged);
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_bindcomfirm:
                    // First step: posts merchantId from CustomSP, platform "mqApp" and status "0"
                    // to pushActiveUrl; SMS verification starts only on success, while failure
                    // shows a toast and ends the chain.
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("merchantId", CustomSP.getMerchantId());
                    params.put("platform", "mqApp");
                    params.put("status", "0");
                    NetData.post(BindNewPhoneActivity.this, Api.pushActiveUrl, params, new DataBack() {
                        @Override
                        public void onSuccess(String ret) {
                            verifySmsCode();
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastUtils.showLong(msg);
                        }
                    });
                    break;
                case R.id.tv_code:
                    requestSmsCode();
                    break;
            }
        }
    };

    /**
     * 请求短信验证码
     */
    private void requestSmsCode() {
        // Spaces anywhere are removed, not just at the ends, so "138 0013 8000" becomes
        // "13800138000" and passes the 11-character check.
        newPhone = etPhoneNum.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(newPhone)) {
            NotificationDialog.show(this,
                    getResources().getString(R.string.please_input_phone_num),
                    DialogSettings.STYLE.STYLE_IOS,
                    NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        // Only the length is checked, so any 11 characters without spaces pass here.
        if (newPhone.length() != 11) {
            NotificationDialog.show(this,
                    getResources().getString(R.string.please_input_right_phone_num),
                    DialogSettings.STYLE.STYLE_IOS,
                    NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        // The button is locked before the server answers; success calls startCountDown again,
        // which gives the same timer a new full duration.
        startCountDown();
        Map<String, Object> params = new HashMap<>();
        params.put("phoneNo", newPhone);
        NetData.post(this, Api.sendPhoneUrl, params, new DataBack() {
            @Override
            public void onSuccess(String ret) {
                startCountDown();
                NotificationDialog.show(BindNewPhoneActivity.this,
                        getResources().getString(R.string.sms_code_has_send),
                        DialogSettings.STYLE.STYLE_IOS,
                        NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_success, getResources().getDrawable(R.drawable.shape_bg_green_10d));
            }

            @Override
            public void onFailure(String msg) {
                NotificationDialog.show(BindNewPhoneActivity.this, msg,
                        DialogSettings.STYLE.STYLE_IOS,
                        NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
                // CountDownTimer.cancel does not call onFinish, so it is invoked directly to
                // restore the button's text, colour and clickability after a failed send.
                if (codeTimer != null) {
                    codeTimer.cancel();
                    codeTimer.onFinish();
                }
            }
        });
    }

    /**
     * 开启发验证码的倒计时
     */
    private void startCountDown() {
        // The timer is built once and reused; each later call only calls start on the existing
        // instance.
        if (codeTimer == null) {
            // The resource string is parsed as the total milliseconds and ticks come every 1000
            // ms; a non-numeric string would make parseLong throw.
            codeTimer = new CountDownTimer(Long.parseLong(getString(R.string.verify_code_during_time)),
                    1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCode.setClickable(false);
                    // Integer division truncates, so 59,400 ms left shows as "59s" after the
                    // agent_verify_code text.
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
     * 检查输入是否正确
     */
    private Boolean isInputValid(CharSequence phoneNum, CharSequence smsCode) throws Exception {
        // True only when both values are non-empty; a single space counts as input, and the
        // 11-character phone rule is enforced later in verifySmsCode, not here.
        boolean inputCorrect = true;
        boolean phoneNumIsEmpty = TextUtils.isEmpty(phoneNum);
        if (phoneNumIsEmpty) {
            inputCorrect = false;
        }
        boolean smsCodeNotEmpty = !TextUtils.isEmpty(smsCode);
        if (!smsCodeNotEmpty) {
            inputCorrect = false;
        }
        return inputCorrect;
    }

    /**
     * 提交按钮是否可用
     */
    private void setSubmitEnabled(Boolean enabled) throws Exception {
        // Receives each result of isInputValid from the combineLatest subscription.
        btBindcomfirm.setEnabled(enabled);
    }

    /**
     * Any id other than the two known buttons leaves scope unchanged.
     */
    private void onScopeChanged(RadioGroup radioGroup, int checkedId) {
        if (checkedId == R.id.rb_modify_all) {
            scope = "all";
        } else if (checkedId == R.id.rb_modify_current) {
            scope = "own";
        }
    }

    /**
     * 验证短信验证码
     */
    private void verifySmsCode() {
        String smsCode = etSmsCode.getText().toString().trim();
        // Uses newPhone rather than the field, so confirming before a code was ever requested
        // (newPhone null) shows the toast and stops.
        if (newPhone == null || newPhone.length() != 11) {
            ToastUtils.showShort(getString(R.string.please_input_right_phone_num));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("phone", newPhone);
        params.put("phoneCode", smsCode);
        WaitDialog.show(this, "等待中...");
        // Posts the new phone and typed code to resetPasswordUrl; only success moves on to
        // changePhone, and failure shows the server message.
        NetData.post(this, Api.resetPasswordUrl, params, new DataBack() {
            @Override
            public void onSuccess(String ret) {
                changePhone();
            }

            @Override
            public void onFailure(String msg) {
                NotificationDialog.show(BindNewPhoneActivity.this,
                        msg, DialogSettings.STYLE.STYLE_IOS,
                        NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            }
        });
    }

    /**
     * Final step: sends new phone, old phone and scope to modifyPhoneUrl; success triggers the
     * logout broadcast and failure shows the server message.
     */
    private void changePhone() {
        Map<String, Object> params = new HashMap<>();
        params.put("newPhone", newPhone);
        params.put("oldPhone", oldPhone);
        params.put("scope", scope);
        WaitDialog.show(this, "等待中...");
        NetData.post(this, Api.modifyPhoneUrl, params, new DataBack() {
            @Override
            public void onSuccess(String ret) {
                sendLogoutBroadcast();
            }

            @Override
            public void onFailure(String msg) {
                NotificationDialog.show(BindNewPhoneActivity.this,
                        msg, DialogSettings.STYLE.STYLE_IOS,
                        NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            }
        });
    }

    /**
     * Sends an implicit broadcast with type "dialog_logout" and a message, leaving it to the
     * receiver of that action to log out; this method does not finish the screen.
     */
    private void sendLogoutBroadcast(){
        Intent intent = new Intent("com.hz.ponep.dialog");
        intent.putExtra("type", "dialog_logout");
        intent.putExtra("msg", "退出当前账户");
        sendBroadcast(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching views after the
        // activity is gone, and nulling lets a later start build a new timer.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }
}
