/*
 * Shows the settings menu and sends each row to its screen. initExtras reads the merchant name and
 * a type flag. initViews uses the flag to show or hide three rows, and initData sets the title,
 * back button and merchant name. All row taps go through one debounced listener to handleClick.
 * Account management and change-merchant are started with request code 1, and a result code 1 from
 * either posts a bus event and closes this screen with RESULT_OK.
 */
package com.hz.hkrt.mercher.business.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.account.ModifyPwdActivity;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.common.base.BaseActivity;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.l_set_zhgl)
    LinearLayout lSetZhgl;
    @BindView(R.id.l_set_zbsz)
    LinearLayout lSetZbsz;
    @BindView(R.id.l_set_mdmercherpwd)
    LinearLayout lSetMdmercherpwd;
    @BindView(R.id.l_set_change_mercher)
    LinearLayout lSetChangeMercher;
    @BindView(R.id.l_set_about)
    LinearLayout lSetAbout;
    @BindView(R.id.l_set_pri_policy)
    LinearLayout lSetPriPolicy;
    @BindView(R.id.l_set_jssz)
    LinearLayout lSetJssz;
    @BindView(R.id.l_set_fysz)
    LinearLayout lSetFysz;
    @BindView(R.id.l_set_bbsz)
    LinearLayout lSetBbsz;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_mname)
    TextView tvMname;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    private String merchantName;
    private String settingType;
    /**
     * One listener shared by every debounced view; the lambda forwards the tapped view to
     * handleClick.
     */
    private View.OnClickListener clickListener = v -> handleClick(v);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initExtras(Bundle extras) {
        merchantName = getIntent().getStringExtra("mname");
        // initViews compares settingType with equals, so this value has to be read before
        // initViews runs.
        settingType = getIntent().getStringExtra("type");
    }

    @Override
    protected void initData() {
        tvTitle.setText(getResources().getString(R.string.setting));
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(SettingActivity.this);
            }
        });
        tvMname.setText(merchantName);

    }

    @Override
    protected void initViews() {
        tvAbout.setText("版本" + AppUtils.getAppVersionName());
        // Debouncing is applied to all ten views as one group, so a quick second tap on any of
        // them is dropped, not only a tap on the same row.
        ClickUtils.applyGlobalDebouncing(new View[]{lSetZbsz, lSetZhgl, lSetMdmercherpwd, lSetChangeMercher,
                tvLogout, lSetFysz, lSetAbout, lSetJssz, lSetBbsz, lSetPriPolicy}, clickListener);
        // All three rows are shown only when type is exactly "1". The negated test on the third
        // row gives the same result, so for example type "2" hides all three.
        lSetJssz.setVisibility(settingType.equals("1") ?
                View.VISIBLE : View.GONE);
        lSetFysz.setVisibility(settingType.equals("1") ?
                View.VISIBLE : View.GONE);
        lSetBbsz.setVisibility(!settingType.equals("1") ?
                View.GONE : View.VISIBLE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 covers both AccountManageActivity and SelectMerchantActivity, so either
        // one returning result code 1 ends here. The "TagNoParam" bus event is posted before this
        // screen finishes.
        if (resultCode == 1 && requestCode == 1) {
            setResult(RESULT_OK, data);
            BusUtils.post("TagNoParam");
            ActivityUtils.finishActivity(this);
        }
    }

    /**
     * Dispatches on the tapped view's id. Any id not listed falls through to default and does
     * nothing.
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.l_set_zbsz:
                ActivityUtils.startActivity(new Intent(this, DebtBookSettingActivity.class));
                break;
            case R.id.l_set_zhgl:
                ActivityUtils.startActivityForResult(this, new Intent(this, AccountManageActivity.class), 1);
                break;
            case R.id.l_set_change_mercher:
                // The "issetting" tag tells SelectMerchantActivity where it was opened from.
                // Because it is not a login tag, that screen does not save user info and only
                // forwards the tag to store selection.
                Intent intent = new Intent(this, SelectMerchantActivity.class);
                intent.putExtra("extra_thrid", "issetting");
                ActivityUtils.startActivityForResult(this, intent,1);
                break;
            case R.id.l_set_mdmercherpwd:
                ActivityUtils.startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.l_set_about:
                ActivityUtils.startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.tv_logout:
                sendLogoutBroadcast();
                break;
            case R.id.l_set_fysz:
                ActivityUtils.startActivity(new Intent(this, PostScriptSettingActivity.class));
                break;
            case R.id.l_set_jssz:
                // Opens the settlement page under Api.h5BaseUrl with type "jssz" and passes null
                // for the remaining arguments.
                WebActivity.startWithPayInfo(this
                        , Api.h5BaseUrl+"/settlementSet/setLementSet.html"
                        , null, null
                        , "jssz", null);
                break;
            case R.id.l_set_pri_policy:
                WebActivity.startWithUrlAndType(SettingActivity.this,Api.userAgreementUrl,"agreement2");
                break;
            case R.id.l_set_bbsz:
                ActivityUtils.startActivity(new Intent(this, ReportSettingActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Logout is only requested here. The intent with action "com.hz.ponep.dialog" carries type
     * "dialog_logout" and a confirmation message, and this class does not handle the answer.
     */
    private void sendLogoutBroadcast() {

        Intent intent = new Intent("com.hz.ponep.dialog");
        intent.putExtra("type", "dialog_logout");
        intent.putExtra("msg","退出当前账户?");
        sendBroadcast(intent);
    }
}
