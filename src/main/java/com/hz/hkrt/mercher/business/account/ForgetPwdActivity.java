/*
 * Runs the forgot-password screen: the user enters a phone number, requests an SMS code, enters
 * it, and moves on to ResetPwdActivity. Requesting a code first checks that the phone field holds
 * 11 characters, then starts a resend countdown and posts the number. "Next" posts the phone and
 * code, and on success hands both to ResetPwdActivity and closes this screen. An RxJava stream
 * enables the submit button only while both fields are non-empty. A shared TextWatcher tints the
 * code link. A single lazily built CountDownTimer is shared by the send, failure and destroy
 * paths.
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

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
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
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.et_phone_num)
    XEditText etPhoneNum;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_code)
    RoundTextView tvCode;
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;
    /**
     * Created on first use and reused afterwards; set back to null in onDestroy.
     */
    private CountDownTimer countDownTimer;
    /**
     * Phone number passed in through the "etphone" extra; when empty, the stored merchant phone is
     * used instead.
     */
    private String presetPhone;


    /**
     * Locks the code link and shows the remaining seconds until the timer ends, then unlocks it.
     * The total duration in milliseconds comes from a string resource, and parseLong throws if
     * that resource is not numeric.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(Long.parseLong(getString(R.string.verify_code_during_time)), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCode.setClickable(false);
                    // Integer division truncates, so with 59500 ms left the label shows 59s.
                    int time = (int) (millisUntilFinished / 1000);
                    String seconds = String.valueOf(time);
                    tvCode.setText(getString(R.string.agent_verify_code) + MessageFormat.format("{0}s", seconds));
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
        // Runs on every send attempt, including a repeat call from the success callback, so each
        // call starts the countdown again.
        countDownTimer.start();

    }
    /**
     * One watcher serves both the phone and code fields, and it only changes the code link's
     * colour. If the phone is empty but a code has been typed, neither branch matches and the
     * colour stays as it was.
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
            if (!TextUtils.isEmpty(etPhoneNum.getText().toString().trim())) {
                // Only recolours while the link is clickable, so an active countdown keeps its
                // grey tint.
                if (tvCode.isClickable()) {
                    tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
                }
            }
            if (etSmsCode.getText().toString().trim().isEmpty() && etPhoneNum.getText().toString().trim().isEmpty()) {
                tvCode.setTextColor(getResources().getColor(R.color.color_BB));
            }
        }
    };

    //    验证码
    private void sendSmsCode() {
        // Spaces are removed before the length check, so input such as "123 4567 8901" counts as
        // 11 characters.
        String phone = etPhoneNum.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            NotificationDialog.show(ForgetPwdActivity.this,
                    getResources().getString(R.string.please_input_phone_num),
                    DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                    .setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        // Only the length is checked here, not whether every character is a digit.
        if (phone.length() != 11) {
            NotificationDialog.show(ForgetPwdActivity.this,
                    getResources().getString(R.string.please_input_right_phone_num),
                    DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                    .setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        // The countdown starts before the request returns, which blocks repeat taps while it is in
        // flight.
        startCountDown();
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNo", phone);
        NetData.post(ForgetPwdActivity.this, Api.wxSendPhoneUrl,
                map, new DataBack() {
                    @Override
                    public void onSuccess(String result) {
                        startCountDown();
                        NotificationDialog.show(ForgetPwdActivity.this,
                                getResources().getString(R.string.phone_success),
                                DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                                .setIconAndBackground(R.mipmap.public_pop_success,
                                        getResources().getDrawable(R.drawable.shape_bg_green_10d));
                    }

                    @Override
                    public void onFailure(String error) {
                        NotificationDialog.show(ForgetPwdActivity.this, error,
                                DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                                .setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
                        // cancel() alone does not call onFinish(), so onFinish() is called
                        // explicitly to restore the link's text, colour and clickability right
                        // after a failed send.
                        if (null != countDownTimer) {
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }
                    }
                });
    }

    /**
     * Takes the raw field text, so whitespace-only input counts as filled. The throws clause lets
     * it be called from the RxJava combiner lambda.
     */
    private static Boolean isFormFilled(CharSequence phoneStr, CharSequence codeStr) throws Exception {
        boolean isPhoneEmpty = TextUtils.isEmpty(phoneStr);
        boolean isCodeEmpty = TextUtils.isEmpty(codeStr);
        return !isPhoneEmpty && !isCodeEmpty;
    }

    /**
     * Declared to throw so it fits the RxJava Consumer used in initListeners.
     */
    private void updateSubmitButton(Boolean enable) throws Exception {
        btBindcomfirm.setEnabled(enable);
    }

    /**
     * The code itself is not checked for emptiness here, because the submit button is only enabled
     * while both fields are non-empty.
     */
    private void verifyPhoneCode() {
        String phone = etPhoneNum.getText().toString().trim().replace(" ", "");
        String phoneCode = etSmsCode.getText().toString().trim();
        // Uses a short toast rather than the notification dialog used by sendSmsCode.
        if (phone.length() != 11) {
            ToastUtils.showShort(getString(R.string.please_input_right_phone_num));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("phoneCode", phoneCode);
        WaitDialog.show(this,"等待中...");
        NetData.post(ForgetPwdActivity.this, Api.resetPasswordUrl,
                map, new DataBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The verified phone and code travel to ResetPwdActivity as extras, which
                        // lets the next step use them.
                        Intent intent = new Intent(ForgetPwdActivity.this, ResetPwdActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("phoneCode", phoneCode);
                        ActivityUtils.startActivity(intent);
                        // Finishing removes this screen from the back stack, so going back from
                        // the reset screen does not return here.
                        finish();
                    }

                    @Override
                    public void onFailure(String error) {
                        NotificationDialog.show(ForgetPwdActivity.this, error,
                                DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                                .setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
                    }
                });


    }

    /**
     * Routes debounced clicks by view id: the submit button verifies the code, and the code link
     * sends an SMS.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_bindcomfirm:
                    verifyPhoneCode();
                    break;
                case R.id.tv_code:
                    sendSmsCode();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Read here and consumed in initListeners, so initListeners depends on initView having run
        // first.
        presetPhone = intent.getStringExtra("etphone");
        btBindcomfirm.setText(getResources().getString(R.string.next_step));
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {
        // Watchers are attached before the setText below, so the prefilled number already triggers
        // the colour logic.
        etPhoneNum.addTextChangedListener(inputWatcher);
        etSmsCode.addTextChangedListener(inputWatcher);
        etPhoneNum.setText(StringUtils.isEmpty(presetPhone)?
                CustomSP.getMerchantPhone():
                presetPhone);


        // combineLatest emits only after both sources have emitted, and textChanges emits each
        // field's current text on subscription, so the button state is set immediately and then on
        // every edit to either field.
        Observable
                .combineLatest(
                        RxTextView.textChanges(etPhoneNum),
                        RxTextView.textChanges(etSmsCode),
                        (phoneStr, codeStr) -> isFormFilled(phoneStr, codeStr))
                .subscribe(aBoolean -> updateSubmitButton(aBoolean));

        // Debouncing is applied to both views together, so quick repeat taps on either one are
        // ignored.
        ClickUtils.applyGlobalDebouncing(
                new View[]{btBindcomfirm, tvCode},
                clickListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
