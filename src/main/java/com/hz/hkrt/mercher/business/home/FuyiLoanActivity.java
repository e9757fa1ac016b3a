/*
 * Shows a loan screen that fills in a name and card from the server and, once the user ticks the
 * agreement image, lets the save button continue. An extra read from the launch intent decides
 * which path the button takes: posting an authorisation request that gives feedback only for a
 * failing result code, or fetching token and key fields and opening a web page whose query string
 * carries them plus a user id. onCreate looks up the current user from the stored user list, and
 * openFuyiLoan reads that user when it builds the query string. Both paths first check the one
 * tick-state field.
 */
package com.hz.hkrt.mercher.business.home;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.bean.LoginBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.utils.BarUtils;
import com.hz.hkrt.mercher.common.utils.TypefaceUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FuyiLoanActivity extends AppCompatActivity {
    @BindView(R.id.iv_register_agreement)
    ImageView ivRegisterAgreement;
    @BindView(R.id.tv_register_agreement)
    TextView tvRegisterAgreement;
    @BindView(R.id.bt_save)
    TextView btSave;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_card)
    TextView tvCard;
    @BindView(R.id.tv_namel)
    TextView tvNamel;
    @BindView(R.id.tv_mondey)
    TextView tvMondey;
    @BindView(R.id.tv_cardl)
    TextView tvCardl;
    /**
     * Looked up by id in onCreate rather than bound, then sized there to the status bar height.
     */
    private View statusBarView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    Toolbar toolbar;
    /**
     * Starts false, so both submit paths refuse until the user has tapped the agreement image
     * once.
     */
    private Boolean agreementChecked = false;
    /**
     * Set in onCreate from the launch intent, defaulting to false; true sends the save button to
     * submitLoanInfo, false to openFuyiLoan.
     */
    private Boolean fydSubmitFlag;
    /**
     * Stays null unless a stored user's id equals the stored merchant id; openFuyiLoan then takes
     * userId from CustomSP.getMerchant833Id() instead.
     */
    public LoginBean currentUser;
    /**
     * Opens the agreement page in WebActivity when its part of the agreement text is tapped.
     */
    private ClickableSpan agreementSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            WebActivity.startWithUrlAndType(FuyiLoanActivity.this, Api.userAuthorizationAgreementUrl, "agreement3");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    };

    private SpannableString buildAgreementText() {
        SpannableString spannableString = new SpannableString("请先阅读《用户授权协议》");
        // Offsets 4 to 12 cover the last eight of the twelve characters, the part inside title
        // brackets, so only that part is clickable and recoloured; editing the text means editing
        // both pairs of offsets.
        spannableString.setSpan(agreementSpan, 4, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FUYIDAI)),
                4, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void submitLoanInfo() {
        // Both submit paths stop here with a toast until the agreement image is ticked.
        if (!agreementChecked) {
            ToastUtils.showLong("请先阅读并勾选相关协议");
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        NetData.post(this, Api.fuyidaiAuthUrl, paramsMap, new DataBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // Only a code other than "10000" gives feedback, a toast of the code followed
                    // by the message; a success code shows nothing and the screen stays open.
                    if (!code.equals("10000")) {
                        ToastUtils.showLong(code + jsonObject.getString("msg"));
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

    public void loadUserInfo() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Called once at the end of onCreate, after ButterKnife has bound the name and card views
        // that the reply fills.
        NetData.post(this, Api.fuyidaiSettlePersonUrl, paramsMap, new DataBack() {
            @Override
            public void onSuccess(String result) {
                Log.e("结算", "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Both keys are read before either view is set, so a reply missing either one
                    // leaves both views unchanged.
                    String name = jsonObject.getString("name");
                    String card = jsonObject.getString("card");
                    tvName.setText(name);
                    tvCard.setText(card);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public void openFuyiLoan() {
        if (!agreementChecked) {
            ToastUtils.showLong("请先阅读并勾选相关协议");
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Fills the token URL template with the platform string "ANDROID" before posting.
        NetData.post(this, String.format(Api.fuyidaiTokenUrl, "ANDROID"), paramsMap, new DataBack() {
            @Override
            public void onSuccess(String result) {
                // the response carries tokens and keys, so its body is not logged
                Log.e("结算", "onSuccess");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // All five fields are required; if any is absent getString throws, the catch
                    // below prints it, and no page is opened.
                    String token = jsonObject.getString("token");
                    String siteKey = jsonObject.getString("siteKey");
                    String appKey = jsonObject.getString("appKey");
                    String appId = jsonObject.getString("appId");
                    String siteId = jsonObject.getString("siteId");

                    // userId is the matched user's merchant number, or the stored value from
                    // CustomSP.getMerchant833Id() when onCreate found no match.
                    String loanUrl = "https://open.fbank.com/pluton/fm_fyd?siteId=" + siteId + "&" +
                            "appId=" + appId + "&" +
                            "appKey=" + appKey + "&" +
                            "initialToken=" + token + "&" +
                            "siteKey=" + siteKey + "&" +
                            "userId=" + (currentUser == null ? CustomSP.getMerchant833Id() : currentUser.getMerchNo());
                    WebActivity.startFuyid(FuyiLoanActivity.this, loanUrl);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuyi_loan);
        // Must follow setContentView, because binding looks up the annotated views in the inflated
        // layout.
        ButterKnife.bind(this);
        BarUtils.setStatusBarTransparent(this);
        fydSubmitFlag = getIntent().getBooleanExtra("fyd_submit_flag", false);
        List<LoginBean> users = CustomSP.getUserList();
        // Scans every stored user; if several share the merchant id the last one wins, and if none
        // does currentUser stays null.
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getId().equals(CustomSP.getMerchantId())) {
                currentUser = users.get(i);
            }
        }
        statusBarView = findViewById(R.id.v_statusbar);
        // Sizes the spacer to the status bar height so the toolbar starts below the status bar
        // made transparent above.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight();
        statusBarView.setLayoutParams(layoutParams);
        tvTitle.setText("富易贷");
        toolbar = findViewById(R.id.toolbar);
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_fyd));
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.public_head_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(FuyiLoanActivity.this);
            }
        });
        TypefaceUtil.getInstance().applyBoldTypeface(tvMondey);
        tvRegisterAgreement.setText(buildAgreementText());
        // Without LinkMovementMethod the ClickableSpan would receive no taps.
        tvRegisterAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fydSubmitFlag) {
                    submitLoanInfo();
                } else {
                    openFuyiLoan();
                }
            }
        });
        ivRegisterAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the icon from the state before flipping it: when unticked, the selected
                // icon is shown and the flag then becomes true.
                ivRegisterAgreement.setImageResource(agreementChecked ? R.mipmap.login_radio_normal : R.mipmap.login_radio_selected);
                agreementChecked = !agreementChecked;
            }
        });
        // Starts the name and card request; the views are filled later, in its callback.
        loadUserInfo();
        // RESULT_OK is always returned with the original intent, however the screen is left.
        setResult(RESULT_OK, getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
