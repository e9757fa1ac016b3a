/*
 * Runs a phone-number plus SMS-code login screen. Typed input drives three things: the login
 * button's enabled state (an Rx stream over both fields), the colour of the get-code label (a
 * TextWatcher), and a shared countdown timer that locks that label while a code is pending.
 * Tapping the label validates the number, starts the countdown and posts it to the SMS endpoint.
 * Login posts the number and code only when the agreement check mark is on, then hands the server
 * response to merchant selection. The normalised phone number is kept in phoneNum and passed to
 * sibling screens under the "etphone" extra, the same key initData reads back.
 */
package com.hz.hkrt.mercher.business.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.me.SelectMerchantActivity;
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
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Login screen that signs in with a phone number and an SMS code. The agreement check mark is
 * tracked in agreementChecked, and the icon is swapped alongside it; login needs it ticked.
 */
public class SmsLoginActivity extends BaseActivity {

    /**
     * Phone number from the "etphone" extra, overwritten with the normalised field text on every
     * debounced click.
     */
    private String phoneNum;
    /**
     * Mirrors the agreement icon; submitLogin refuses to post while it is false.
     */
    private Boolean agreementChecked = false;
    /**
     * Created lazily by startCountDown and reused for every later request; onDestroy cancels and
     * clears it.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.et_phone_num)
    XEditText etPhoneNum;
    @BindView(R.id.et_sms_code)
    EditText etSmsCode;
    @BindView(R.id.tv_code)
    RoundTextView tvCode;
    @BindView(R.id.tv_accounttv)
    TextView tvAccounttv;
    @BindView(R.id.tv_login_to_reset_password)
    TextView tvLoginToResetPassword;
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;
    @BindView(R.id.tv_register_agreement)
    TextView tvAgreement;
    @BindView(R.id.iv_register_agreement)
    ImageView ivRegisterAgreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sms_login;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //监听输入框的变化
        etPhoneNum.addTextChangedListener(inputWatcher);
        etSmsCode.addTextChangedListener(inputWatcher);
        // Pre-fills the phone field from phoneNum when it is non-empty and otherwise from the
        // stored merchant phone.
        etPhoneNum.setText(StringUtils.isEmpty(phoneNum) ? CustomSP.getMerchantPhone() : phoneNum);
        //切换协议勾选状态
        ivRegisterAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is picked from the value before the flip, so an unchecked state shows
                // the selected image and then the flag becomes true.
                ivRegisterAgreement.setImageResource(agreementChecked ? R.mipmap.login_radio_normal : R.mipmap.login_radio_selected);
                agreementChecked = !agreementChecked;
            }
        });
        //对按钮状态进行设置
        Observable
                .combineLatest(
                        RxTextView.textChanges(etPhoneNum),
                        RxTextView.textChanges(etSmsCode),
                        new BiFunction<CharSequence, CharSequence, Boolean>() {
                            @Override
                            public Boolean apply(CharSequence phoneNum, CharSequence smsCode) throws Exception {
                                return isInputValid(phoneNum, smsCode);
                            }

                        }
                ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                setLoginEnabled(aBoolean);
            }
        });
        // One debounce is shared by these four views, so rapid repeated taps (for example a double
        // tap on the get-code label) trigger the listener only once.
        ClickUtils.applyGlobalDebouncing(new View[]{tvAccounttv, btBindcomfirm, tvCode,tvLoginToResetPassword}, clickListener);
    }


    @Override
    protected void initData() {
        // Pulls the number handed over by the account-login or reset screens, which put it under
        // the same key.
        phoneNum = getIntent().getStringExtra("etphone");
        setupAgreement();
        // With no saved token the agreement starts unchecked; when a token exists it starts
        // ticked, so returning users need not tick it again.
        if (StringUtils.isEmpty(CustomSP.getToken())) {
            agreementChecked = false;
            ivRegisterAgreement.setImageResource(R.mipmap.login_radio_normal);
        }else{
            agreementChecked = true;
            ivRegisterAgreement.setImageResource(R.mipmap.login_radio_selected);
        }
    }

    @Override
    protected void initListener(Bundle saveInstanceState) {

    }

    /**
     * Checks run in order: agreement first, then an 11-character number after removing spaces (for
     * example "138 1234 5678" becomes 11 digits and passes). The code is not length-checked here;
     * the button is only enabled when it is non-empty.
     */
    private void submitLogin() {
        if (!agreementChecked) {
            NotificationDialog.show(this, "请先阅读并勾选相关协议", DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        String phone = etPhoneNum.getText().toString().trim().replace(" ", "");
        String code = etSmsCode.getText().toString().trim();
        if (phone.length() != 11) {
            NotificationDialog.show(this, getResources().getString(R.string.please_input_right_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mchNoOrPhone", phone);
        // The SMS code is sent under the "imgCode" key, alongside the number under "mchNoOrPhone".
        map.put("imgCode", code);
        WaitDialog.show(SmsLoginActivity.this, "登陆中...");
        NetData.post(this, Api.shortLoginUrl, map, new DataBack() {
            @Override
            public void onSuccess(String data) {
                // The raw response string goes to merchant selection as "extra_second", with
                // "islogin" telling it the request came from a login; this screen then closes.
                Intent intent1 = new Intent(SmsLoginActivity.this, SelectMerchantActivity.class);
                intent1.putExtra("extra_second", data);
                intent1.putExtra("extra_thrid", "islogin");
                ActivityUtils.startActivity(intent1);
                finish();
            }

            @Override
            public void onFailure(String msg) {
                NotificationDialog.show(SmsLoginActivity.this, msg, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            }
        });

    }


    final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Each change to either field recolours the get-code label. It turns dark when the phone
        // field has text and the label is clickable (no countdown running), and grey when both
        // fields are empty; any other combination, such as an empty phone with a filled code,
        // keeps the previous colour.
        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(etPhoneNum.getText().toString().trim()) && tvCode.isClickable()) {
                tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
            }
            if (etSmsCode.getText().toString().trim().isEmpty() && etPhoneNum.getText().toString().trim().isEmpty()) {
                tvCode.setTextColor(getResources().getColor(R.color.color_BB));
            }
        }
    };

    /**
     * 获取验证码按钮倒计时
     */
    private void startCountDown() {
        if (countDownTimer == null) {
            // The total length is read from a string resource as milliseconds, and the timer ticks
            // every 1000 ms.
            countDownTimer = new CountDownTimer(Long.parseLong(getString(R.string.verify_code_during_time)), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCode.setClickable(false);
                    // Whole seconds left are truncated, so 59400 ms remaining shows as "59s"
                    // appended to the label text.
                    String strFormat = String.valueOf((int) (millisUntilFinished / 1000));
                    tvCode.setText(getString(R.string.agent_verify_code) + MessageFormat.format("{0}s", strFormat));
                    tvCode.setTextColor(getResources().getColor(R.color.color_BB));
                }

                @Override
                public void onFinish() {
                    // Restores the clickable dark label; requestSmsCode also calls this directly
                    // after cancelling, because CountDownTimer.cancel does not invoke onFinish.
                    tvCode.setClickable(true);
                    tvCode.setText(getString(R.string.get_verify_code));
                    tvCode.setTextColor(getResources().getColor(R.color.color_black_1A));
                }
            };
        }
        countDownTimer.start();
    }

    /**
     * Both spans open the same agreement URL in WebActivity; only the type string ("agreement1" or
     * "agreement2") differs.
     */
    private ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.startWithUrlAndType(SmsLoginActivity.this, Api.userAgreementUrl, "agreement1");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the link colour and removes the default underline so the span reads as
            // coloured text.
            ds.setColor(ds.linkColor);  // 使用链接颜色
            ds.setUnderlineText(false); // 去除链接中的下划线，
        }
    };
    private ClickableSpan privacyAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.startWithUrlAndType(SmsLoginActivity.this, Api.userAgreementUrl, "agreement2");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);  // 使用链接颜色
            ds.setUnderlineText(false); // 去除链接中的下划线，
        }
    };


    /**
     * 设置协议的点击事件
     */
    private void setupAgreement() {
        tvAgreement.setText(buildAgreementText());
        // LinkMovementMethod is required for the ClickableSpans to receive taps; without it the
        // text would render but not respond.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Span positions are fixed character offsets into the resource string, so changing that text's
     * wording or translation moves the links. End indices are exclusive.
     */
    private SpannableString buildAgreementText() {
        String regisAgree = getString(R.string.register_agreements_message);
        SpannableString content = new SpannableString(regisAgree);
        // 协议文字在提示语中的位置
        int subIndex = 9;
        int subLength = 6;
        // First link covers characters 9 to 14 (end index 15), with a matching colour span over
        // the same range.
        content.setSpan(userAgreementSpan, subIndex, subIndex + subLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_blue_agreement));
        content.setSpan(span, subIndex, subIndex + subLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        subIndex = 17;
        subLength = 4;
        // Second link is clickable over characters 17 to 20, but its colour span runs from 16 to
        // 21 (end index 22), one character wider on each side.
        content.setSpan(privacyAgreementSpan, subIndex, subIndex + subLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.color_blue_agreement));
        content.setSpan(span2, subIndex - 1, subIndex + subLength + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }

    /**
     * 向服务器请求验证码
     */
    private void requestSmsCode() {
        String phone = etPhoneNum.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            NotificationDialog.show(this, getResources().getString(R.string.please_input_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        } else if (phone.length() != 11) {
            NotificationDialog.show(this, getResources().getString(R.string.please_input_right_phone_num), DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            return;
        }
        // The countdown starts before the request returns, which disables the label at once; a
        // failed request cancels it again below.
        startCountDown();
        Map<String, Object> map = new HashMap<>();
        map.put("phoneNo", phone);
        NetData.post(this, Api.wxSendPhoneUrl, map, new DataBack() {
            @Override
            public void onSuccess(String data) {
                // 发送短信成功后，启动倒计时
                startCountDown();
                NotificationDialog.show(SmsLoginActivity.this, getResources().getString(R.string.phone_success), DialogSettings.STYLE.STYLE_IOS,NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_success, getResources().getDrawable(R.drawable.shape_bg_green_10d));
            }

            @Override
            public void onFailure(String msg) {
                NotificationDialog.show(SmsLoginActivity.this, msg, DialogSettings.STYLE.STYLE_IOS,NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    // Manually resets the label to its idle, clickable state so the user can retry
                    // at once.
                    countDownTimer.onFinish();
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Normalises the phone field before dispatch so every branch, including navigation to
            // other screens, sees the space-free number.
            phoneNum = etPhoneNum.getText().toString().trim().replace(" ", "");
            switch (v.getId()) {
                case R.id.tv_code:
                    requestSmsCode();
                    break;
                case R.id.tv_accounttv:
                    Intent intent = new Intent(SmsLoginActivity.this, AccountLoginActivity.class);
                    intent.putExtra("etphone", phoneNum);
                    ActivityUtils.startActivity(intent);
                    // Switching to account login closes this screen, whereas opening password
                    // reset leaves it on the back stack.
                    ActivityUtils.finishActivity(SmsLoginActivity.this);
                    break;
                case R.id.bt_bindcomfirm:
                    submitLogin();
                    break;
                case R.id.tv_login_to_reset_password:
                    Intent it = new Intent(SmsLoginActivity.this, ForgetPwdActivity.class);
                    it.putExtra("etphone", phoneNum);
                    ActivityUtils.startActivity(it);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * True only when both phone and code are non-empty; lengths are not checked, which is left to
     * submitLogin and requestSmsCode.
     */
    private static Boolean isInputValid(CharSequence phone, CharSequence smsCode) throws Exception {
        boolean isPhoneEmpty = TextUtils.isEmpty(phone);
        boolean isSmsCodeEmpty = TextUtils.isEmpty(smsCode);
        return !isPhoneEmpty && !isSmsCodeEmpty;
    }

    private void setLoginEnabled(Boolean enabled) throws Exception {
        btBindcomfirm.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching the views after the activity is gone, and
        // nulling lets a fresh timer be built if startCountDown runs again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
