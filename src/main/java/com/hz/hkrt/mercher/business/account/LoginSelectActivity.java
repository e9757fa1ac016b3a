/*
 * Runs the first login screen, which offers account login or WeChat login once the agreement
 * checkbox is ticked. Account login just opens AccountLoginActivity. WeChat login is a chain of
 * callbacks: the auth listener passes a code to fetchWxAccessToken, which passes openid and token
 * to fetchWxUserInfo, which passes the profile to loginWithWx. loginWithWx posts the profile to
 * the app backend, stores the returned token, and opens either the bind-account screen or merchant
 * selection. Network failures and JSON parse errors end the chain without notice to the user. The
 * agreement text carries two tappable spans that open agreement pages.
 */
package com.hz.hkrt.mercher.business.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.me.SelectMerchantActivity;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.utils.BarUtils;
import com.mhy.socialcommon.AuthApi;
import com.mhy.wxlibrary.auth.WxAuth;
import com.mhy.wxlibrary.bean.WeiXin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首屏登录选择页面
 */
public class LoginSelectActivity extends BaseActivity {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.bt_wx_login)
    RelativeLayout btWxLogin;
    @BindView(R.id.bt_accountlogin)
    RelativeLayout btAccountlogin;
    @BindView(R.id.iv_register_agreement)
    ImageView ivRegisterAgreement;
    @BindView(R.id.tv_register_agreement)
    TextView tvRegisterAgreement;

    /**
     * Gate for both login buttons. initView sets it from stored state, and the checkbox image
     * toggles it.
     */
    private Boolean agreeChecked = false;
    /**
     * Tapping opens the agreement page with type "agreement1". updateDrawState keeps the link
     * colour but removes the default underline.
     */
    private ClickableSpan userAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.startWithUrlAndType(LoginSelectActivity.this, Api.userAgreementUrl, "agreement1");
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(paint.linkColor);
            paint.setUnderlineText(false);
        }
    };
    /**
     * Uses the same URL as the first span but passes type "agreement2".
     */
    private ClickableSpan privacyAgreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.startWithUrlAndType(LoginSelectActivity.this, Api.userAgreementUrl, "agreement2");
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setColor(paint.linkColor);
            paint.setUnderlineText(false);
        }
    };
    /**
     * The platform code and result object from this listener drive the WeChat chain; cancellation
     * and error only show a toast.
     */
    private AuthApi.OnAuthListener wxAuthListener = new AuthApi.OnAuthListener() {
        @Override
        public void a(int platform, Object obj) {
            // 12: WeChat login result
            if (platform == 12) {
                // The result object is cast to WeiXin without a type check, so the auth library
                // must deliver that type for platform 12.
                WeiXin weixin = (WeiXin) obj;
                fetchWxAccessToken(weixin.a());
            }
        }

        @Override
        public void b(int platform) {
            Toast.makeText(LoginSelectActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void c(int platform, String errInfo) {
            Toast.makeText(LoginSelectActivity.this, "授权失败" + ":" + errInfo, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Forwards both debounced login buttons to onLoginClick.
     */
    private View.OnClickListener clickListener = view -> onLoginClick(view);

    /**
     * Span offsets are fixed character positions in the register_agreements_message string. If
     * that text changes length or wording, the links move, and a string shorter than 22 characters
     * makes setSpan throw. The first link and its white colour both cover 9–15. The second link
     * covers 17–21, while its colour span covers 16–22.
     */
    private SpannableString buildAgreementText() {
        SpannableString userAgreementText = new SpannableString(getString(R.string.register_agreements_message));
        userAgreementText.setSpan(userAgreementSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreementText.setSpan(privacyAgreementSpan, 17, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userAgreementText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)),
                16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return userAgreementText;
    }

    /**
     * Exchanges the authorization code for an openid and access token through a GET request, then
     * continues with fetchWxUserInfo. The request map is empty because all parameters are in the
     * query string.
     */
    private void fetchWxAccessToken(String wxCode) {
        Map<String, Object> map = new HashMap<>();
        String wxTokenUrl = String.format(
                Api.wxApiUrl + "sns/oauth2/access_token?"
                        + "appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code",
                "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", wxCode);
        NetData.get(LoginSelectActivity.this, wxTokenUrl, map,
                new DataBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // getString throws JSONException when a key is missing, for example in
                            // an error response, which ends the chain at the catch below.
                            String wxOpenId = json.getString("openid");
                            String wxAccessToken = json.getString("access_token");
                            fetchWxUserInfo(wxOpenId, wxAccessToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    /**
     * Sends the WeChat profile to the app backend. The backend reply decides whether the user goes
     * to bind an account or to pick a merchant.
     */
    private void loginWithWx(String wxPicUrl, String gender, String wxNickName, String wxOpenId, String wxUnionId) {
        Map<String, Object> map = new HashMap<>();
        map.put("headimgurl", wxPicUrl);
        map.put("sex", gender);
        map.put("nickName", wxNickName);
        map.put("openId", wxOpenId);
        map.put("unionId", wxUnionId);
        NetData.post(LoginSelectActivity.this, Api.appAuthUrl, map,
                new DataBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            String miniToken = json.getString("mini_token");
                            String isBindPhone = json.getString("isBindPhone");
                            String merchList = null;
                            // The merchant list is read only when isBindPhone is exactly "Y"; any
                            // other value leaves it null and sends the user to bind an account.
                            if (isBindPhone.equals("Y")) {
                                merchList = json.getString("merchList");
                            }
                            // The token is kept both in memory and in a file under the app root
                            // path, so it is stored before either screen is opened.
                            PubConstant.token = miniToken;
                            FileIOUtils.writeFileFromString(PubConstant.rootPath + "mercherConfig", PubConstant.token);
                            if (merchList == null) {
                                // This screen stays open in this branch, so backing out of the
                                // bind screen returns to login selection.
                                Intent i = new Intent(LoginSelectActivity.this, WxBindAccountActivity.class);
                                i.putExtra("headimgurl", wxPicUrl);
                                i.putExtra("nickName", wxNickName);
                                ActivityUtils.startActivity(i);
                            } else {
                                Intent i = new Intent(LoginSelectActivity.this, SelectMerchantActivity.class);
                                i.putExtra("extra_second", merchList);
                                i.putExtra("extra_thrid", "wxlogin");
                                ActivityUtils.startActivity(i);
                                // In the merchant branch the login screen is closed, so back does
                                // not return here.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    /**
     * Fetches the WeChat profile with the token and openid. The openid from this reply, not the
     * one passed in, is forwarded to loginWithWx.
     */
    private void fetchWxUserInfo(String openId, String accessToken) {
        Map<String, Object> map = new HashMap<>();
        String wxInfoUrl = String.format(
                Api.wxApiUrl + "sns/userinfo?access_token=%1$s&openid=%2$s",
                accessToken, openId);
        NetData.get(LoginSelectActivity.this, wxInfoUrl, map,
                new DataBack() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            String picture = json.getString("headimgurl");
                            String gender = json.getString("sex");
                            String nickName = json.getString("nickname");
                            String openId = json.getString("openid");
                            String unionId = json.getString("unionid");
                            loginWithWx(picture, gender, nickName, openId, unionId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    private void onLoginClick(View view) {
        // Both login paths are blocked until the agreement is ticked; the toast asks the user to
        // read and tick it first.
        if (!agreeChecked) {
            Toast.makeText(LoginSelectActivity.this, "请先阅读并勾选相关协议", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.bt_accountlogin:
                Intent intent = new Intent(LoginSelectActivity.this, AccountLoginActivity.class);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.bt_wx_login:
                //微信
                WxAuth wxAuth = new WxAuth(LoginSelectActivity.this, wxAuthListener);
                wxAuth.g();
                break;
            default:
                break;

        }
    }

    private void initAgreementText() {
        tvRegisterAgreement.setText(buildAgreementText());
        // LinkMovementMethod is required for the ClickableSpans to receive taps.
        tvRegisterAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarStyle(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_select;
    }

    @Override
    protected void initView() {
        initAgreementText();
        // The agreement counts as already accepted if any one of token, merchant phone or agreed
        // flag is stored. Only when all three are empty does the box start unticked.
        if (StringUtils.isEmpty(CustomSP.getToken())
                && StringUtils.isEmpty(CustomSP.getMerchantPhone())
                && StringUtils.isEmpty(CustomSP.getAgreed())) {
            agreeChecked = false;
            ivRegisterAgreement.setImageResource(R.mipmap.login_radio_normal);
        } else {
            agreeChecked = true;
            ivRegisterAgreement.setImageResource(R.mipmap.login_radio_selected);
        }
    }

    @Override
    protected void initListeners() {
        ClickUtils.applyGlobalDebouncing(new View[]{btWxLogin, btAccountlogin}, clickListener);
        ivRegisterAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is chosen from the old value before it flips, so ticked shows the
                // normal icon next and unticked shows the selected icon.
                ivRegisterAgreement.setImageResource(agreeChecked ?
                        R.mipmap.login_radio_normal :
                        R.mipmap.login_radio_selected);
                agreeChecked = !agreeChecked;
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on this screen kills the whole process instead of finishing the activity, so no
        // lower activity is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            android.os.Process.killProcess(android.os.Process.myPid());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
