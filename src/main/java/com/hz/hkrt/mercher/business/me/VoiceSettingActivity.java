/*
 * Runs a timed self-check of voice announcements and lets the user change the stored voice
 * options. A Handler steps through four checks, each setting its flag and adding to failCount
 * before it queues the next step after checkDelay. The last step calls refreshStatus to paint the
 * result. initToolbar starts the chain, onActivityResult may restart it, and onDestroy drops any
 * steps still queued. Switches and radio images read and write CustomSP values and show or hide
 * the matching sections.
 */
package com.hz.hkrt.mercher.business.me;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.home.VoiceCheckActivity;
import com.hz.hkrt.mercher.business.home.VoiceSettingJieJueActivity;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.business.utils.NotificationsUtils;
import com.hz.hkrt.mercher.business.utils.PhoneAudioHelper;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.utils.BarUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class VoiceSettingActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_status_b)
    TextView tvStatusb;
    @BindView(R.id.tv_optimize)
    TextView tvOptimize;
    @BindView(R.id.tv_notification)
    TextView tvNotification;
    /**
     * Unlike the other views it carries no binding annotation; initToolbar assigns it with
     * findViewById.
     */
    Toolbar toolbar;
    @BindView(R.id.l_top)
    LinearLayout lTop;
    @BindView(R.id.tv_bold)
    TextView tvBold;
    @BindView(R.id.tv_jiejue)
    TextView tv_jiejue;
    @BindView(R.id.iv_sl_success)
    ImageView ivSlSuccess;
    @BindView(R.id.iv_sl_amount)
    ImageView ivSlAmount;
    @BindView(R.id.iv_sl_typeandamount)
    ImageView ivSlTypeAndAmount;
    @BindView(R.id.iv_sl_success2)
    ImageView ivSlSuccess2;
    @BindView(R.id.iv_sl_amount2)
    ImageView ivSlAmount2;
    @BindView(R.id.switch_voice)
    Switch switchVoice;
    @BindView(R.id.switch_avoid)
    Switch switchAvoid;
    @BindView(R.id.l_2)
    LinearLayout l_2;
    @BindView(R.id.l_3)
    LinearLayout l_3;
    @BindView(R.id.l_4)
    LinearLayout l_4;
    /**
     * Spacer whose height initView sets to the status bar height.
     */
    private View statusBarView;

    // Runs the checks one after another: permissions, ringer and volume, voice switch, push connection.
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint({"HandlerLeak", "HandlerLeak"})
        @Override
        public void handleMessage(Message msg) {
            // The chain start and each of steps 1 to 3 posts the next step after checkDelay ms, so
            // with the default 1000 the result appears about four seconds after the chain starts.
            switch (msg.what) {
                case 1: {

                    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

                    // True only when all four permissions are granted. A single missing one fails
                    // the check and counts as one failure.
                    if(EasyPermissions.hasPermissions(VoiceSettingActivity.this, perms)){
                        permissionOk = true;
                        // A pass here also zeroes failCount, so the later steps of this run count
                        // from 0.
                        failCount = 0;
                    }
                    else{
                        failCount++;
                        permissionOk = false;
                    }

                    Message msg2 = new Message();
                    msg2.what = ringerMsg;
                    handler.sendMessageDelayed(msg2,checkDelay);
                }
                break;
                case 2: {
                    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // Both conditions must hold. A silent or vibrate ringer fails even at full
                    // volume, and the volume must be strictly above 5, so 5 fails and 6 passes.
                    if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL &&
                            PhoneAudioHelper.getMediaVolume()>5) {
                        ringerOk = true;
                    } else {
                        failCount++;
                        ringerOk = false;
                    }

                    Message msg2 = new Message();
                    // voiceSwitchMsg is 3, which runs the voice switch check.
                    msg2.what = voiceSwitchMsg;
                    handler.sendMessageDelayed(msg2,checkDelay);
                }
                break;
                case 3: {
                    // Reads the same stored flag that switchVoice writes.
                    if(CustomSP.getVoiceEnabled()==true)
                        voiceSwitchOk = true;
                    else {
                        failCount++;
                        voiceSwitchOk = false;
                    }

                    Message msg2 = new Message();
                    msg2.what = connectionMsg;
                    handler.sendMessageDelayed(msg2,checkDelay);
                }
                break;
                case 4: {
                    if(JPushInterface.getConnectionState(VoiceSettingActivity.this))
                        connectionOk = true;
                    else {
                        failCount++;
                        connectionOk = false;
                    }

                    // No further message is queued, so the chain ends here until it is started
                    // again.
                    refreshStatus();
                }
                break;
            }
            super.handleMessage(msg);
        }

    };

    private boolean isAvoidOn = false;
    /**
     * These values must match the literal case labels 1 to 4 in handleMessage. If one changes
     * without its label, the chain stops at that step.
     */
    private int permissionMsg = 1;
    private int ringerMsg = 2;
    private int voiceSwitchMsg = 3;
    private int connectionMsg = 4;

    /**
     * Results of the latest run of each check, which refreshStatus reads together. Each stays
     * false until its step has run.
     */
    private boolean permissionOk = false;
    private boolean ringerOk = false;
    private boolean voiceSwitchOk = false;
    private boolean connectionOk = false;
    /**
     * Number of failed checks, shown in tvStatusb. Example on a first run: permissions missing,
     * ringer fine, voice switch off and push connected gives 2.
     */
    private int failCount = 0;
    /**
     * Public and static, so changing it alters the pause before every step of every later run.
     */
    public static int checkDelay = 1000;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initToolbar() {
        tvTitle.setText("\u8bed\u97f3\u64ad\u62a5");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.public_head_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.finishActivity(VoiceSettingActivity.this);
            }
        });

        tvOptimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VoiceSettingActivity.this, VoiceCheckActivity.class);
                // onActivityResult acts on resultCode alone and does not check this request code.
                startActivityForResult(intent,1000);
            }
        });

        // First run of the chain; the permission step runs after one delay.
        Message msg = new Message();
        msg.what = permissionMsg;
        handler.sendMessageDelayed(msg,checkDelay);

    }

    @Override
    protected void initView() {
        statusBarView = findViewById(R.id.v_statusbar);
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight();
        statusBarView.setLayoutParams(layoutParams);

        // Shown only until refreshStatus replaces it with the success or error image.
        Glide.with(this).load(getDrawable(R.mipmap.mine_yybb_test_big_ongoing_yuyin)).into(ivStatus);

        // The stored value is applied before the listener is attached, so this setChecked does not
        // write back to CustomSP. l_2 starts visible only when voice is enabled.
        switchVoice.setChecked(CustomSP.getVoiceEnabled());
        l_2.setVisibility(CustomSP.getVoiceEnabled()?View.VISIBLE:View.GONE);
        switchVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    CustomSP.setVoiceEnabled(true);
                    l_2.setVisibility(View.VISIBLE);
                }
                else {
                    CustomSP.setVoiceEnabled(false);
                    l_2.setVisibility(View.GONE);
                }
            }
        });

        // The state is set before the listener, as above. l_3 follows the stored escape flag.
        switchAvoid.setChecked(CustomSP.getEscape());
        l_3.setVisibility(CustomSP.getEscape()?View.VISIBLE:View.GONE);
        switchAvoid.setOnCheckedChangeListener((buttonView,isChecked)->onAvoidChanged(buttonView,isChecked));
        l_4.setOnClickListener((view)->openPermissionSettings(view));

        ivSlSuccess.setOnClickListener((view)->onSuccessClick(view));
        ivSlAmount.setOnClickListener((view)->onAmountClick(view));
        ivSlTypeAndAmount.setOnClickListener((view)->onTypeAmountClick(view));
        ivSlSuccess2.setOnClickListener((view)->onSuccessOptionClick(view));

        // The two option images act as a pair of radio buttons. The stored boolean chooses which
        // one shows the selected image at start, and the two click handlers swap them.
        if(CustomSP.getVoiceAmount2Enabled()){
            ivSlAmount2.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
            ivSlSuccess2.setImageResource(R.mipmap.mine_set_book_radio_normal);
        }
        else{
            ivSlSuccess2.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
            ivSlAmount2.setImageResource(R.mipmap.mine_set_book_radio_normal);
        }
        ivSlAmount2.setOnClickListener((view)->onAmountOptionClick(view));

        // onlyShow is true because the value was just read from CustomSP, so it is shown but not
        // saved again.
        setVoiceType(CustomSP.getVoiceType(),true);

        SpannableString spannableString = new SpannableString ("\u5f00\u542f\u540e\uff0c\u987e\u5ba2\u626b\u7801\u4ed8\u6b3e\u4f46\u53d6\u6d88\u4ed8\u6b3e\uff0cAPP\u64ad\u62a5\u63d0\u9192");
        // Bold covers characters 11 to 14, since the end index 15 is exclusive. The indices must
        // change if the text changes.
        spannableString.setSpan (new StyleSpan(Typeface.BOLD) , 11 , 15 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        tvBold.setText(spannableString);
        tv_jiejue.setOnClickListener((view)->openJieJue(view));
    }

    private void onAvoidChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            CustomSP.setEscape(true);
            l_3.setVisibility(View.VISIBLE);
        }
        else {
            CustomSP.setEscape(false);
            l_3.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the system details page for this app, addressed by a package URI built from the
     * package name, where permissions can be granted.
     */
    private void openPermissionSettings(View view){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * The three type handlers differ only in the key they pass. Each key must match a case label
     * in setVoiceType.
     */
    private void onSuccessClick(View view){
        setVoiceType("VOICETYPE_MQSUCESS",false);
    }

    private void onAmountClick(View view){
        setVoiceType("VOICETYPE_MQAMOUNT",false);
    }

    private void onTypeAmountClick(View view){
        setVoiceType("VOICETYPE_TYPEAMOUNT",false);
    }

    private void onSuccessOptionClick(View view){
        ivSlSuccess2.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
        ivSlAmount2.setImageResource(R.mipmap.mine_set_book_radio_normal);
        // The image swap and the stored flag change together, so the pair stays consistent with
        // what initView reads.
        CustomSP.setVoiceAmount2Enabled(false);
    }

    private void onAmountOptionClick(View view){
        ivSlAmount2.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
        ivSlSuccess2.setImageResource(R.mipmap.mine_set_book_radio_normal);
        CustomSP.setVoiceAmount2Enabled(true);
    }

    private void openJieJue(View view) {
        Intent intent = new Intent(VoiceSettingActivity.this, VoiceSettingJieJueActivity.class);
        startActivity(intent);
    }

    /**
     * Clears all three images first, then marks only the one matching voiceType. Any other string
     * leaves none marked, and when onlyShow is false that string is still saved.
     */
    private void setVoiceType(String voiceType,boolean onlyShow){
        ivSlSuccess.setImageResource(R.mipmap.mine_set_book_radio_normal);
        ivSlAmount.setImageResource(R.mipmap.mine_set_book_radio_normal);
        ivSlTypeAndAmount.setImageResource(R.mipmap.mine_set_book_radio_normal);
        switch(voiceType){
            case "VOICETYPE_MQSUCESS":{
                ivSlSuccess.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
            }
            break;
            case "VOICETYPE_MQAMOUNT":{
                ivSlAmount.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
            }
            break;
            case "VOICETYPE_TYPEAMOUNT":{
                ivSlTypeAndAmount.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
            }
            break;
            default:{
            }
            break;
        }

        if(onlyShow==false){
            CustomSP.setVoiceType(voiceType);
        }
    }

    @Override
    protected void  onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK sets all four flags true and shows success without rerunning the checks. Any
        // other result resets failCount and reruns the chain.
        if(resultCode==RESULT_OK)
        {
            permissionOk = true;
            ringerOk = true;
            voiceSwitchOk = true;
            connectionOk = true;
            refreshStatus();
        }
        else{
            failCount = 0;

            Message msg = new Message();
            msg.what = permissionMsg;
            handler.sendMessageDelayed(msg, checkDelay);
        }
        // The check screen may change the stored voice flag. setChecked calls the listener only
        // when the state changes; the listener then saves the same value and updates l_2.
        switchVoice.setChecked(CustomSP.getVoiceEnabled());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initial color; refreshStatus later replaces it with green or orange-red.
        BarUtils.setStatusBarColor(this,getResources().getColor(R.color.app_main_color));
        ButterKnife.bind(this);
    }

    private void refreshStatus(){
        // Success needs all four flags. Any false flag shows the error state together with
        // failCount.
        if (permissionOk && ringerOk && voiceSwitchOk && connectionOk) {
            ivStatus.setImageResource(R.mipmap.mine_yybb_test_big_success);
            tvStatus.setText("\u8bed\u97f3\u64ad\u62a5\u68c0\u6d4b\u6b63\u5e38!");
            lTop.setBackgroundColor(getResources().getColor(R.color.green));
            BarUtils.setStatusBarColor(this,getResources().getColor(R.color.green));
            tvOptimize.setVisibility(View.GONE);
            tvStatusb.setVisibility(View.GONE);
        }
        else{
            BarUtils.setStatusBarColor(this,getResources().getColor(R.color.color_orange_red));
            ivStatus.setImageResource(R.mipmap.mine_yybb_test_big_error);
            tvStatus.setText("\u64ad\u62a5\u68c0\u67e5\u5f02\u5e38\uff01");
            // failCount leads the text, so the label shows the number of failed checks from this
            // run.
            tvStatusb.setText(failCount+"\u9879\u8bbe\u7f6e\u53ef\u4f18\u5316");
            tvStatusb.setVisibility(View.VISIBLE);
            lTop.setBackgroundColor(getResources().getColor(R.color.color_orange_red));
            tvOptimize.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Checks still queued would otherwise run on the closed screen and keep it alive.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so the label updates after the user comes back from system
        // settings.
        if (NotificationsUtils.isNotificationEnabled(this)) {
            tvNotification.setText("\u5df2\u5f00\u542f");
        } else {
            tvNotification.setText("\u672a\u5f00\u542f");
        }
    }
}
