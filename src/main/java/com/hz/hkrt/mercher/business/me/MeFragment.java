/*
 * Builds the account tab of the home screen. On view creation it loads the avatar from the first
 * stored login entry or a bundled icon, ties the voice broadcast switch to a stored flag, and
 * stretches the header by the status bar height. All menu taps go through one debounced listener.
 * Merchant name, role tag and user name come from the host's loginBean, so every cast to
 * HomeActivity requires that host. The host pushes updates back through refreshUserInfo,
 * setFwjlName and loadAvatar, and onLazyLoad re-reads the voice flag so the switch matches storage
 * each time it fires.
 */
package com.hz.hkrt.mercher.business.me;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.bean.LoginBean;
import com.hz.hkrt.mercher.business.home.VoiceCheckActivity;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.base.BaseLazyLoadingFragment;
import com.hz.hkrt.mercher.common.utils.BarUtils;

import java.util.List;

public class MeFragment extends BaseLazyLoadingFragment {

    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * Takes no arguments, so the fragment carries no bundle state.
     */
    public static BaseLazyLoadingFragment newInstance() {
        return new MeFragment();
    }

    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.tv_user_shponame)
    TextView tvUserShponame;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_menu_change_name)
    TextView tvChangeName;
    /**
     * Not annotated, so the binding class leaves it alone; initView assigns it by hand, and
     * setFwjlName works only after that has happened.
     */
    public TextView tvFwjlName;

    @BindView(R.id.rtv_tags)
    RoundTextView rtvTags;

    @BindView(R.id.tv_yhhz_content)
    TextView tvYhhzCntent;

    @BindView(R.id.tv_yhhd_button)
    TextView tvYhhzbutton;

    @BindView(R.id.cl_userInfo)
    ConstraintLayout clUserInfo;
    @BindView(R.id.cl_shxx)
    ConstraintLayout clShxx;
    @BindView(R.id.cl_yybb)
    ConstraintLayout clYybb;
    @BindView(R.id.cl_yhfk)
    ConstraintLayout clYhfk;
    @BindView(R.id.cl_scsb)
    ConstraintLayout clScsb;
    @BindView(R.id.cl_fwjl)
    ConstraintLayout clFwjl;
    @BindView(R.id.cl_change)
    ConstraintLayout clChange;
    @BindView(R.id.cl_set)
    ConstraintLayout clSet;
    @BindView(R.id.cl_gzh)
    ConstraintLayout clGzh;
    @BindView(R.id.cl_ky)
    ConstraintLayout clKy;
    @BindView(R.id.iv_wen)
    ImageView ivWen;

    private RelativeLayout yhhzLayout;  //用户互动区域
    private Switch switchBtc;           //播报设置的Switch
    private boolean checkedFlag = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(View view) {
        tvFwjlName = view.findViewById(R.id.tv_menu_fwjl_name);

        // Only the first stored login entry supplies the avatar. A null list or a null URL falls
        // back to the bundled mipmap icon.
        List<LoginBean> userList = CustomSP.getUserList();
        if (null!=userList&&userList.get(0).getAvatarUrl()!=null){
            Glide.with(context).load(userList.get(0).getAvatarUrl()).into(imgAvatar);
        }else{
            Glide.with(context).load(R.mipmap.icon_mine_avatar).into(imgAvatar);
        }

        yhhzLayout = view.findViewById(R.id.r_yhhz);
        switchBtc = view.findViewById(R.id.switch_btc);

        // The stored state is applied before the listener is attached, so restoring it does not
        // write the flag back.
        switchBtc.setChecked(CustomSP.getVoiceEnabled());

        //语音播报的Switch变化监听
        switchBtc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the new state straight through. This includes the setChecked calls in
                // onLazyLoad, which store back the same value they just read.
                if (isChecked){
                    CustomSP.setVoiceEnabled(true);
                }else {
                    CustomSP.setVoiceEnabled(false);
                }
            }
        });

        // The header height is the status bar height plus `SizeUtils.dp2px(200)`, so the user info
        // area sits below the status bar on any device.
        ViewGroup.LayoutParams params = clUserInfo.getLayoutParams();
        int statusBarHeight = BarUtils.getStatusBarHeight();
        // For example, a 24 px status bar on a screen whose density is 3 gives 24 + 600 = 624 px.
        params.height = statusBarHeight + SizeUtils.dp2px(200);
        clUserInfo.setLayoutParams(params);

        // Eleven views share clickListener, and a switch on the view id picks the action. The
        // field is set when the fragment is built, so it is already non-null here. Debouncing
        // drops repeat taps on any of these views inside the library's window, so a quick double
        // tap does not open a screen twice.
        ClickUtils.applyGlobalDebouncing(new View[]{
                clShxx,
                clYybb,
                clYhfk,
                clScsb, clFwjl, clSet, clGzh,clKy,ivWen,clChange,tvYhhzbutton},
                clickListener);

        ((HomeActivity) context).loadSubscription();

        // 设置用户信息
        refreshUserInfo();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        // Brings the switch back in line with the stored flag each time the lazy load fires.
        if (CustomSP.getVoiceEnabled()){
            switchBtc.setChecked(true);
        }else{
            switchBtc.setChecked(false);
        }
    }

    /**
     * Public so the host can refresh the header after its loginBean changes. The same short name
     * fills both the header and the change-merchant row.
     */
    public void refreshUserInfo() {
        HomeActivity activity = (HomeActivity) context;
        tvUserShponame.setText(activity.loginBean.getMerchShortName());
        tvChangeName.setText(activity.loginBean.getMerchShortName());

        //标签区分用户的身份
        rtvTags.setText(activity.loginBean.getType().equals("1")?"管理员":activity.loginBean.getType().equals("2")?"员工":"店长");

        tvUsername.setText(activity.loginBean.getName());
    }

    public void setFwjlName(String fwjlName) {
        // A null name clears the text instead of showing the word "null".
        tvFwjlName.setText(fwjlName == null ? "" : fwjlName);
    }

    /**
     * Loads the given URL directly, without the bundled-icon fallback that initView uses.
     */
    public void loadAvatar(String avatarUrl) {
        Glide.with(context).load(avatarUrl).into(imgAvatar);
    }

    @Override
    protected void initData(View view) {

    }

    /**
     * 菜单项点击回调
     */
    private View.OnClickListener clickListener = view -> {

        // Targets that need merchant type or number read them from the host's loginBean at tap
        // time, not from values cached in the fragment.
        HomeActivity activity = (HomeActivity) context;

        switch (view.getId()) {
            case R.id.cl_shxx:
                // The merchant info page receives the tag "merchant" and the login type.
                WebActivity.startWithPayInfo(context, Api.h5BaseUrl + "/merchantsInfo.html" , null, null, "merchant", activity.loginBean.getType());
                break;
            case R.id.cl_yybb:
                startActivity(new Intent(context, VoiceSettingActivity.class));
                break;
            case R.id.cl_set:
                Intent settingIntent = new Intent(context, SettingActivity.class);
                settingIntent.putExtra("mname", activity.loginBean.getMerchShortName());
                settingIntent.putExtra("type", activity.loginBean.getType());
                startActivity(settingIntent);
                break;
            case R.id.cl_gzh:
                startActivity(new Intent(context, GzhActivity.class));
                break;
            case R.id.cl_scsb:
                // The device page is the only target here that receives the merchant number.
                WebActivity.startWithMerchNo(context, Api.h5BaseUrl + "/terminalUnit.html", null, null, "sksb", null,activity.loginBean.getMerchNo());
                break;
            case R.id.cl_ky:
                WebActivity.startWithUrlAndType(context, Api.h5BaseUrl + "/electronicInvoice/authorization.html", "ky");
                break;
            case R.id.cl_fwjl:
                // Handled by the host activity; no screen is opened from the fragment.
                activity.showServiceMenu();
                break;
            case R.id.iv_wen:
                startActivity(new Intent(context, VoiceCheckActivity.class));
                break;
            case R.id.tv_yhhd_button:
                WebActivity.startWithPayInfo(context, Api.h5BaseUrl + "/amountWithdrawalAccount.html", null, null, "withbusinessdrawal", null);
                break;
            case R.id.cl_change:
                Intent intent = new Intent(activity, SelectMerchantActivity.class);
                intent.putExtra("extra_thrid", "issetting");
                // Started for result on the activity with request code 1, so the result reaches
                // HomeActivity rather than this fragment.
                ActivityUtils.startActivityForResult(activity, intent, 1);
                break;
            case R.id.cl_yhfk:
                WebActivity.startWithUrlAndType(context, "https://support.qq.com/product/PRODUCT_ID", "yhfk");
                break;
        }
    };
}
