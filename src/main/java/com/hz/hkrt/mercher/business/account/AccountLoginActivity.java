/*
 * Drives login with an account and password. phoneNum is shared state: it starts as the etphone
 * extra, is overwritten by the click listener with the field's text minus spaces, and is read by
 * submitLogin, so it always holds what was typed when Login was tapped. Login opens the
 * picture-code dialog, and only its confirm sends the request. The SMS-login and reset-password
 * links forward the same cleaned account in their Intents.
 */
package com.hz.hkrt.mercher.business.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.me.SelectMerchantActivity;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.Base64Utils;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.business.utils.RsaUtils;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.widget.dialog.NotificationDialog;
import com.hz.hkrt.mercher.common.widget.dialog.ShowPicCodeDialog;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.WaitDialog;

import io.reactivex.Observable;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

/**
 * 账号密码登录：输入手机号/商户号和密码，点登录后先输入图片验证码，密码经RSA加密后提交。
 * 登录成功后与短信登录一样进入选择商户页面。
 */
public class AccountLoginActivity extends BaseActivity {

    /**
     * May be null when the page was opened without an etphone extra.
     */
    private String phoneNum;
    private ShowPicCodeDialog picCodeDialog;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_smslogin)
    TextView tvSmslogin;
    @BindView(R.id.tv_login_to_reset_password)
    TextView tvLoginToResetPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_login;
    }

    @Override
    protected void initData() {
        phoneNum = getIntent().getStringExtra("etphone");
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        // 有 etphone 时用它，否则用上次登录的手机号（退出登录时保存）
        etPhoneNum.setText(StringUtils.isEmpty(phoneNum) ? CustomSP.getMerchantPhone() : phoneNum);
        // 账号和密码都有内容时才能点登录
        Observable.combineLatest(RxTextView.textChanges(etPhoneNum), RxTextView.textChanges(etPassword),
                (account, pwd) -> !TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd))
                .subscribe(enabled -> btLogin.setEnabled(enabled));
        // Created once and reused on every tap. Cancelling does nothing, so the user stays on this
        // page.
        picCodeDialog = new ShowPicCodeDialog(this, new ShowPicCodeDialog.OnClickNoAgreeListener() {
            @Override
            public void onDisagree() {
            }

            @Override
            public void onConfirm(String picCodeUuid, String picCode) {
                submitLogin(picCodeUuid, picCode);
            }
        });
        // Debouncing the three views drops rapid repeat taps, so one tap cannot open the dialog or
        // a page twice.
        ClickUtils.applyGlobalDebouncing(new View[]{btLogin, tvSmslogin, tvLoginToResetPassword}, clickListener);
    }

    /**
     * 密码用RSA公钥加密后再Base64编码，与修改密码的方式相同
     */
    private void submitLogin(String uuid, String imgCode) {
        // mchNoOrPhone takes phoneNum as cleaned by the click listener, not the raw field text.
        Map<String, Object> map = new HashMap<>();
        map.put("mchNoOrPhone", phoneNum);
        try {
            PublicKey key = RsaUtils.getPublicKey();
            byte[] input = RsaUtils.encrypt(etPassword.getText().toString().getBytes(), key);
            map.put("pwdCode", Base64Utils.encode(input));
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("uuid", uuid);
        map.put("imgCode", imgCode);
        // The wait dialog appears before the request is posted.
        WaitDialog.show(this, "登陆中...");
        NetData.post(this, Api.loginUrl, map, new DataBack() {
            @Override
            public void onSuccess(String data) {
                // The raw response string goes on as extra_second, and the literal "islogin" goes
                // in extra_thrid.
                Intent intent = new Intent(AccountLoginActivity.this, SelectMerchantActivity.class);
                intent.putExtra("extra_second", data);
                intent.putExtra("extra_thrid", "islogin");
                ActivityUtils.startActivity(intent);
                // The login page finishes after success, so Back from merchant selection does not
                // return here.
                finish();
            }

            @Override
            public void onFailure(String msg) {
                // The server's message is shown in a long-lasting iOS-style notification with an
                // error icon on a red background.
                NotificationDialog.show(AccountLoginActivity.this, msg, DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG).setIconAndBackground(R.mipmap.public_pop_error, getResources().getDrawable(R.drawable.shape_bg_red_10d));
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 去掉空格后的账号，登录和跳转的页面都用它
            phoneNum = etPhoneNum.getText().toString().trim().replace(" ", "");
            switch (v.getId()) {
                case R.id.bt_login:
                    // Tapping Login only opens the picture-code dialog; submitLogin runs from the
                    // dialog's confirm.
                    picCodeDialog.showDialog();
                    break;
                case R.id.tv_smslogin:
                    Intent intent = new Intent(AccountLoginActivity.this, SmsLoginActivity.class);
                    intent.putExtra("etphone", phoneNum);
                    ActivityUtils.startActivity(intent);
                    // Switching to SMS login closes this page. The reset-password branch below
                    // keeps it open, so the user returns here afterwards.
                    ActivityUtils.finishActivity(AccountLoginActivity.this);
                    break;
                case R.id.tv_login_to_reset_password:
                    Intent it = new Intent(AccountLoginActivity.this, ForgetPwdActivity.class);
                    it.putExtra("etphone", phoneNum);
                    ActivityUtils.startActivity(it);
                    break;
                default:
                    break;
            }
        }
    };
}
