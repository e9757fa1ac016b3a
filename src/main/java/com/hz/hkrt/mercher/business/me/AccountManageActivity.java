/*
 * Shows the signed-in account's phone number and nickname and routes four tappable rows to phone
 * change, password change, WeChat rebinding and an account-closure notice. Rebinding runs as a
 * chain of asynchronous calls. The auth listener receives a code, fetchAccessToken exchanges it
 * for an openid and access token, fetchWeixinUserInfo loads the profile, and bindWeixin posts it
 * to the app's server. Each step starts the next only from its success callback, so a failed
 * request or a missing JSON key stops the chain at that step. merchantManagerId is shared state:
 * initData fills it and bindWeixin reads it.
 */
package com.hz.hkrt.mercher.business.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.account.ChangeBindAccountActivity;
import com.hz.hkrt.mercher.business.account.ModifyPwdActivity;
import com.hz.hkrt.mercher.business.bean.LoginBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.widget.dialog.NotificationDialog;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.mhy.socialcommon.AuthApi;
import com.mhy.wxlibrary.auth.WxAuth;
import com.mhy.wxlibrary.bean.WeiXin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManageActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @BindView(R.id.tv_wx_nickname)
    TextView tvNickname;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.l_zhgl_phone)
    LinearLayout lZhglPhone;
    @BindView(R.id.l_zhgl_mdpwd)
    LinearLayout lZhglMdpwd;
    @BindView(R.id.l_zhgl_bindwx)
    LinearLayout lZhglBindwx;
    @BindView(R.id.l_zhgl_logoff)
    LinearLayout lZhglLogoff;


    /**
     * Read from CustomSP in initData and sent as the manager id when the new binding is posted.
     */
    private String merchantManagerId;
    /**
     * One listener serves all four rows; initView attaches it through global debouncing, and it
     * passes the tapped view to handleItemClick.
     */
    private View.OnClickListener clickListener  = view -> handleItemClick(view);

    /**
     * Last step of the rebinding chain: sends the profile fields from fetchWeixinUserInfo, plus
     * merchantManagerId, to the server.
     */
    private void bindWeixin(String headImgUrl, String sex, String nickName, String openId, String unionId) {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("headimgurl", headImgUrl);
        postMap.put("merchantManagerId", merchantManagerId);
        postMap.put("sex", sex);
        postMap.put("nickName", nickName);
        postMap.put("openId", openId);
        postMap.put("unionId", unionId);
        NetData.post(this, Api.appAuthModifyUrl, postMap, new DataBack() {
            @Override
            public void onSuccess(String result) {
                // The new nickname and the success notice ("WeChat binding changed successfully")
                // appear only after the server accepts the binding.
                tvNickname.setText(nickName);
                NotificationDialog.show(AccountManageActivity.this,"修改微信绑定成功", DialogSettings.STYLE.STYLE_IOS, NotificationDialog.DURATION_TIME.LONG)
                        .setIconAndBackground(R.mipmap.public_pop_success, getResources().getDrawable(R.drawable.shape_bg_green_10d));
                // A sticky post keeps the new avatar URL under this tag, so a subscriber that
                // registers later still receives it.
                BusUtils.postSticky("TagStickyParam",headImgUrl);
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * Exchanges the authorization code for an access token with a GET to the WeChat OAuth
     * endpoint. The positional format slots put the app id first, the secret second and the code
     * third, so code "abc" ends the query as "code=abc&grant_type=authorization_code". The map
     * stays empty because every parameter is already in the URL.
     */
    private void fetchAccessToken(String code) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        NetData.get(this,String.format(
                Api.wxApiUrl + "sns/oauth2/access_token?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code"
                , "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code), paramsMap, new DataBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultObj = new JSONObject(result);
                    // getString throws JSONException when a key is absent, as in an error reply;
                    // the catch below prints the trace and the chain ends there.
                    String openid = resultObj.getString("openid");//openid
                    String access_token = resultObj.getString("access_token");
                    fetchWeixinUserInfo(openid, access_token);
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
         * Loads the user's profile with the token and openid from fetchAccessToken, then hands the
         * five fields to bindWeixin.
         */
        private void fetchWeixinUserInfo(String openid, String access_token) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        NetData.get(this,String.format(
                Api.wxApiUrl + "sns/userinfo?access_token=%1$s&openid=%2$s"
                , access_token, openid), paramsMap, new DataBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String headImgUrl = jsonObject.getString("headimgurl");
                    // getString coerces non-string values, so a numeric sex of 1 arrives as "1"; a
                    // missing unionid key throws, and no binding is posted.
                    String sex = jsonObject.getString("sex");
                    String nickName = jsonObject.getString("nickname");
                    String openId = jsonObject.getString("openid");
                    String unionId = jsonObject.getString("unionid");
                    bindWeixin(headImgUrl, sex, nickName, openId, unionId);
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
     * 各种跳转
     */
    private void handleItemClick(View v) {
        // Dispatches on the tapped row's id; any id outside the four cases is ignored.
        switch (v.getId()) {
            case R.id.l_zhgl_phone:
                //更换手机号
                MessageDialog.show(this, "提示", "确定更换当前绑定的手机号", "确定")
                        .setCancelButton("取消")
                        .setOkButton(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Navigation happens only from the dialog's OK button; cancelling
                                // leaves the screen as it is.
                                ActivityUtils.startActivity(new Intent(AccountManageActivity.this, ChangeBindAccountActivity.class));
                                return false;
                            }
                        });
                break;
            case R.id.l_zhgl_mdpwd:
                //修改登录密码
                ActivityUtils.startActivity(new Intent(AccountManageActivity.this,ModifyPwdActivity.class));
                break;
            case R.id.l_zhgl_bindwx:
                //更换微信绑定
                MessageDialog.show(this, "提示", "确定更换当前绑定的微信号", "确定")
                        .setCancelButton("取消")
                        .setOkButton(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Starts the rebinding chain; the results arrive in authListener.
                                new WxAuth(AccountManageActivity.this, authListener).g();
                                return false;
                            }
                        });

                break;
            // Closure is not done in the app: the dialog only tells the user to contact their
            // sales representative, because closure involves fund settlement.
            case R.id.l_zhgl_logoff:
                //账号注销说明
                MessageDialog.show(this, "提示", "因账号注销涉及商户资金结算相关事宜，请联系您的业务员进行后续操作流程", "确定")
                        .setOkButton(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                return false;
                            }
                        });
                break;
        }
    }

    /**
     * Receives the outcome of the auth request started in handleItemClick.
     */
    private AuthApi.OnAuthListener authListener = new AuthApi.OnAuthListener() {
        @Override
        public void a(int action, Object result) {
            // Only when action is 12 is the result cast to WeiXin and its a() value passed on as
            // the authorization code; any other action value skips the chain.
            if (action == 12) {
                Log.e("微信登录成功", "onComplete: "+result );
                String code = ((WeiXin) result).a();
                fetchAccessToken(code);
            }
            // This "authorization succeeded" toast shows for every call to a, whatever the action
            // value.
            Toast.makeText(AccountManageActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void b(int action) {
            // b and c only report cancellation or the error text; neither starts a request.
            Toast.makeText(AccountManageActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void c(int action, String error) {
            Toast.makeText(AccountManageActivity.this, "授权失败:" + error, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manage;
    }

    @Override
    protected void initData() {
        tvTitle.setText(getResources().getString(R.string.me_account_management));
        // Reads the first saved user, so the list must hold at least one entry, or get(0) throws.
        List<LoginBean> list = CustomSP.getUserList();
        merchantManagerId = CustomSP.getMerchantId();

        tvPhoneNum.setText(list.get(0).getPhone());
        tvNickname.setText(list.get(0).getNickName());

    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(AccountManageActivity.this);
            }
        });
        // Debouncing across all four rows keeps a quick double tap from opening two dialogs or two
        // screens.
        ClickUtils.applyGlobalDebouncing(new View[]{lZhglPhone, lZhglMdpwd, lZhglBindwx, lZhglLogoff}, clickListener);
    }

}
