/*
 * Binds a WeChat-authorised user to a phone account: the screen shows the WeChat avatar and
 * nickname passed in by intent, collects a phone number and SMS code, and posts them to the
 * server. Tapping the code view validates the number, starts a countdown that locks the view, and
 * requests an SMS, and a failed request resets the countdown at once. The confirm button is
 * enabled only while both fields are non-empty. On confirm, the agreement flag and number length
 * are checked before the bind request, and a successful reply is handed to SelectMerchantActivity
 * before this screen closes.
 */
package com.hz.hkrt.mercher.business.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.me.SelectMerchantActivity;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.utils.GlideRoundTransform;
import com.hz.hkrt.mercher.common.utils.RequestOptionsStrategy;
import com.hz.hkrt.mercher.common.widget.dialog.NotificationDialog;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.WaitDialog;
import com.xw.repo.XEditText;

import io.reactivex.Observable;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public class WxBindAccountActivity extends BaseActivity {
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_headline)
    TextView tvHeadline;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.im_bindhead)
    ImageView imBindhead;
    @BindView(R.id.et_phone_num)
    XEditText etPhoneNum;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_code)
    RoundTextView tvCode;
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;
    @BindView(R.id.tv_register_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_register_agreement)
    ImageView ivRegisterAgreement;

    /**
     * Created on the first startCountDown call and reused after that; cancelled and cleared in
     * onDestroy so no tick touches views after the screen is gone.
     */
    private CountDownTimer countDownTimer;

    /**
     * Starts false but initView sets it to true, so the agreement is pre-accepted; the radio image
     * listener toggles it and bindAccount refuses to proceed while it is false.
     */
    private Boolean agreementChecked = false;

    /**
     * Both are filled from intent extras in initIntentData and displayed in initListeners; a null
     * URL or nickname is passed straight to Glide and setText.
     */
    private String headImgUrl;
    private String nickName;

    /**
     * Locks tvCode and shows remaining seconds on each one-second tick, then restores the
     * clickable "get code" state on finish.
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            // The duration is a resource string parsed as milliseconds, so a non-numeric value
            // throws NumberFormatException here.
            long milliSecond = Long.parseLong(getString(R.string.verify_code_during_time));
            countDownTimer = new CountDownTimer(milliSecond, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCode.setClickable(false);
                    // Integer division truncates, so 59500 ms remaining shows as "59".
                    String waitMsg = String.valueOf((int) (millisUntilFinished / 1000));
                    tvCode.setText(getString(R.string.agent_verify_code) + MessageFormat.format("{0}s",
                            waitMsg));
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
        countDownTimer.start();
    }

    /**
     * Shared by both input fields to recolour tvCode; the enabled state of the confirm button is
     * driven separately by the Rx stream in initListeners.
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
            // The clickable check keeps the grey countdown colour while a countdown is running,
            // even as the phone number is edited.
            if (!TextUtils.isEmpty(etPhoneNum.getText().toString().trim()) && tvCode.isClickable()) {
                tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
            }
            // Greys tvCode only when both fields are empty; an empty phone with a non-empty code
            // leaves the colour as it was.
            if (etSmsCode.getText().toString().trim().isEmpty() && etPhoneNum.getText().toString().trim().isEmpty()) {
                tvCode.setTextColor(getResources().getColor(R.color.color_BB));
            }
        }
    };
    /**
     * Opens the user agreement page in WebActivity with type "agreement1"; updateDrawState uses
     * the link colour and drops the default underline.
     */
    private ClickableSpan firstAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.startWithUrlAndType(WxBindAccountActivity.this, Api.userAgreementUrl, "agreement1");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };
    /**
     * Same URL as the first span but with type "agreement2".
     */
    private ClickableSpan secondAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.startWithUrlAndType(WxBindAccountActivity.this, Api.userAgreementUrl, "agreement2");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };

    /**
     * The span offsets are fixed character indices into the resource text, so rewording or
     * translating that string needs new offsets, and text shorter than an end index makes setSpan
     * throw IndexOutOfBoundsException.
     */
    private SpannableString buildAgreementText() {
        SpannableString ss = new SpannableString(getString(R.string.register_agreements_message));
        ss.setSpan(firstAgreementSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_blue_agreement)), 9, 15,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(secondAgreementSpan, 17, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_blue_agreement)), 16, 22,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Registered through ClickUtils debouncing, so only the code view and the confirm button reach
     * this switch.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_code:
                    sendSmsCode();
                    break;
                case R.id.bt_bindcomfirm:
                    bindAccount();
                    break;
                default:
            }
        }
    };

    /**
     * Spaces are removed after trimming, so a 13-character entry holding two spaces passes the
     * 11-character check.
     */
    private void sendSmsCode() {
        String phoneNumber = etPhoneNum.getText().toString().trim();
        phoneNumber = phoneNumber.replace(" ", "");
        if (TextUtils.isEmpty(phoneNumber)) {
            NotificationDialog.show(this, getResources().getString(R.string.please_input_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        if (phoneNumber.length() != 11) {
            NotificationDialog.show(this, getResources().getString(R.string.please_input_right_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }

        // Starting the countdown before the request locks the code view while the request is in
        // flight.
        startCountDown();
        final Map<String, Object> params = new HashMap<>();
        params.put("phoneNo", phoneNumber);

        NetData.post(this, Api.wxSendPhoneUrl, params, new DataBack() {
            @Override
            public void onSuccess(String result) {
                startCountDown();
                NotificationDialog.show(WxBindAccountActivity.this, getResources().getString(R.string.phone_success), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_success, getResources().getDrawable(R.drawable.shape_bg_green_10d));
            }

            @Override
            public void onFailure(String reason) {
                NotificationDialog.show(WxBindAccountActivity.this, reason, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
                // cancel() does not call onFinish(), so it is invoked by hand to restore the
                // clickable "get code" state after a failed send.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
            }
        });
    }

    /**
     * Only emptiness is checked: ("1", "2") gives true and ("", "2") gives false; length and
     * format are left to bindAccount.
     */
    private static Boolean isInputValid(CharSequence phone, CharSequence code) throws Exception {
        boolean phoneNotEmpty = !TextUtils.isEmpty(phone);
        boolean codeNotEmpty = !TextUtils.isEmpty(code);
        return phoneNotEmpty && codeNotEmpty;
    }

    /**
     * Declared to throw so it fits as an RxJava Consumer in the subscribe call.
     */
    private void setSubmitEnabled(Boolean enabled) throws Exception {
        btBindcomfirm.setEnabled(enabled);
    }

    /**
     * The code field is not checked for emptiness here; the confirm button is disabled while
     * either field is empty.
     */
    private void bindAccount() {
        if (!agreementChecked) {
            NotificationDialog.show(this, "请先阅读并勾选相关协议", DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        String phoneNumber = etPhoneNum.getText().toString().trim();
        phoneNumber = phoneNumber.replace(" ", "");
        String phoneCode = etSmsCode.getText().toString().trim();
        // Only the length is checked, not the digits, so any 11 characters once spaces are removed
        // are sent.
        if (phoneNumber.length() != 11) {
            NotificationDialog.show(this, getResources().getString(R.string.please_input_right_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }


        final Map<String, Object> params = new HashMap<>();
        params.put("phone", phoneNumber);
        params.put("phoneCode", phoneCode);

        // The wait dialog is shown before the post so the user sees progress while the bind
        // request runs.
        WaitDialog.show(this, "登陆中...");
        NetData.post(this, Api.appBindPhoneUrl, params, new DataBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("WxBindAccountActivity", "onSuccess");
                Intent intent = new Intent(WxBindAccountActivity.this, SelectMerchantActivity.class);
                // The raw server reply goes unparsed to the next screen under "extra_second", and
                // "extra_thrid" marks that the login came through WeChat.
                intent.putExtra("extra_second", result);
                intent.putExtra("extra_thrid", "wxlogin");
                ActivityUtils.startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the merchant
                // list does not return here.
                WxBindAccountActivity.this.finish();

            }

            @Override
            public void onFailure(String reason) {
                NotificationDialog.show(WxBindAccountActivity.this, reason, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            }
        });
    }

    private void initAgreementText() {
        tvAgreement.setText(buildAgreementText());
        // A LinkMovementMethod is needed for the ClickableSpans to receive taps; without it the
        // text is coloured but not clickable.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wx_bind_account;
    }

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        headImgUrl = getIntent().getStringExtra("headimgurl");
        nickName = getIntent().getStringExtra("nickName");
    }

    @Override
    protected void initView() {
        initAgreementText();
        // The image set here must match the flag, since the toggle listener picks the next image
        // from the flag's current value.
        agreementChecked = true;
        ivRegisterAgreement.setImageResource(R.mipmap.login_radio_selected);
    }

    @Override
    protected void initListeners() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WxBindAccountActivity.this.finish();
            }
        });

        ivRegisterAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is chosen from the old value before the flag flips, so a checked box
                // switches to the normal image and the reverse.
                ivRegisterAgreement.setImageResource(agreementChecked ? R.mipmap.login_radio_normal : R.mipmap.login_radio_selected);
                agreementChecked = !agreementChecked;
            }
        });
        etPhoneNum.addTextChangedListener(inputWatcher);
        etSmsCode.addTextChangedListener(inputWatcher);

        // The confirm button is enabled only while both phone number and code are filled in
        Observable.combineLatest(
                RxTextView.textChanges(etPhoneNum),
                RxTextView.textChanges(etSmsCode),
                (phone, code) -> isInputValid(phone, code)
        ).subscribe(b -> setSubmitEnabled(b));

        // Debouncing is global across both views, so a quick second tap on either is dropped and
        // duplicate SMS or bind requests are avoided.
        ClickUtils.applyGlobalDebouncing(new View[]{
                btBindcomfirm, tvCode
        }, clickListener);

        // The avatar is drawn with a rounded transform of radius 4.
        Glide.with(this).applyDefaultRequestOptions(new RequestOptionsStrategy().transform(new GlideRoundTransform(this, 4))).load(headImgUrl).into(imBindhead);
        tvNickname.setText(nickName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks, and nulling the field means a later startCountDown would
        // build a fresh timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


}
