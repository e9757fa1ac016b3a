/*
 * Runs a timed, four-step check of whether the device can play voice announcements: permissions,
 * ringer mode, a stored voice setting, and the JPush connection. initData posts the first step to
 * a Handler. Each step stops the spinner on its own icon and shows pass or fail, then starts the
 * spinner on the next icon and posts the next step after delayMillis. The last step enables the
 * button and shows the overall result, and it sets the activity result to OK only when all four
 * passed. The button's text records which state the screen is in: onClick either finishes the
 * activity or starts the chain again from step one.
 */
package com.hz.hkrt.mercher.business.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.mercher.App;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.me.TipsLockActivity;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.business.utils.PhoneAudioHelper;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.utils.BarUtils;
import com.hz.hkrt.mercher.common.voice.VoicePlay;

import pub.devrel.easypermissions.EasyPermissions;

public class VoiceCheckActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.cl_set)
    ConstraintLayout clSet;
    @BindView(R.id.bt_bindcomfirm)
    Button btBindcomfirm;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_permisson)
    ImageView ivPermisson;
    @BindView(R.id.iv_volume)
    ImageView ivVolume;

    @BindView(R.id.tv_open)
    RoundTextView tvOpen;
    @BindView(R.id.tv_open_voice)
    TextView tvOpenVoice;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.l_top)
    LinearLayout lTop;
    @BindView(R.id.iv_jpush)
    ImageView ivJpush;
    /**
     * Holds the animation that setAnimation created most recently. Each call replaces it.
     */
    private RotateAnimation rotateAnimation;

    /**
     * Looked up in initView instead of being bound like the fields above.
     */
    Toolbar toolbar;


    /**
     * Message codes, handled in this order. Each step posts the next one.
     */
    private final int permissionStep = 1;
    private final int volumeStep = 2;
    private final int checkStep = 3;
    private final int jpushStep = 4;

    /**
     * Each flag is rewritten by its own step. Only the last step reads them, and it needs all four
     * to be true.
     */
    private boolean permissionOk = false;
    private boolean volumeOk = false;
    private boolean checkOk = false;
    private boolean jpushOk = false;
    /**
     * Passed to startActivityForResult when the app-details settings screen is opened.
     */
    private int requestCode = 7534;
    /**
     * Static, so a change here sets the pause before every step for all instances.
     */
    public static int delayMillis = 1000;

    private void startRotate(View view) {
        view.startAnimation(rotateAnimation);
    }

    private void stopAnimation(View view) {
        view.clearAnimation();
    }

    /**
     * Created without a Looper, so it is tied to the thread that builds the activity, which is the
     * main thread. That lets handleMessage update views directly.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            Log.e("handlerhandler", "handleMessage: ");
            switch (msg.what) {
                case permissionStep:
                    stopAnimation(ivPermisson);
                    // All four permissions must already be granted. If any is missing, the step
                    // fails and the button for opening settings is shown.
                    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (EasyPermissions.hasPermissions(VoiceCheckActivity.this, perms)) {
                        ivPermisson.setImageResource(R.mipmap.mine_yybb_test_small_success);
                        permissionOk = true;
                        tvOpen.setVisibility(View.GONE);
                    } else {
                        permissionOk = false;
                        ivPermisson.setImageResource(R.mipmap.mine_yybb_test_small_error);
                        tvOpen.setVisibility(View.VISIBLE);
                    }
                    // The next icon starts spinning before the next step is posted, so it spins
                    // during the delay.
                    ivVolume.setImageResource(R.mipmap.mine_yybb_test_small_ongoing);
                    setAnimation(ivVolume);
                    Message message = new Message();
                    message.what = volumeStep;
                    handler.sendMessageDelayed(message, delayMillis);

                    break;

                case volumeStep:
                    stopAnimation(ivVolume);
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    //判断当前是否为静音模式
                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                        tvOpenVoice.setVisibility(View.GONE);
                        ivVolume.setImageResource(R.mipmap.mine_yybb_test_small_success);
                        volumeOk = true;
                    } else {
                        tvOpenVoice.setVisibility(View.VISIBLE);
                        ivVolume.setImageResource(R.mipmap.mine_yybb_test_small_error);
                        volumeOk = false;
                    }
                    ivCheck.setImageResource(R.mipmap.mine_yybb_test_small_ongoing);
                    setAnimation(ivCheck);
                    Message message2 = new Message();
                    message2.what = checkStep;
                    handler.sendMessageDelayed(message2, delayMillis);
                    break;

                case checkStep:
                    stopAnimation(ivCheck);
                    // The setting is written as true and then read back, so this step passes as
                    // long as CustomSP returns the value just stored.
                    CustomSP.setVoiceEnabled(true);
                    if (CustomSP.getVoiceEnabled()) {
                        ivCheck.setImageResource(R.mipmap.mine_yybb_test_small_success);
                        checkOk = true;
                    } else {
                        ivCheck.setImageResource(R.mipmap.mine_yybb_test_small_error);
                        checkOk = false;
                    }
                    ivJpush.setImageResource(R.mipmap.mine_yybb_test_small_ongoing);
                    setAnimation(ivJpush);
                    Message message3 = new Message();
                    message3.what = jpushStep;
                    handler.sendMessageDelayed(message3, delayMillis);
                    break;

                case jpushStep:
                    // The button stays disabled from the start of a run until this point, so a
                    // retry cannot start a second chain while steps are still queued.
                    btBindcomfirm.setEnabled(true);
                    stopAnimation(ivJpush);
                    if (JPushInterface.getConnectionState(VoiceCheckActivity.this)) {
                        ivJpush.setImageResource(R.mipmap.mine_yybb_test_small_success);
                        jpushOk = true;
                    } else {
                        ivJpush.setImageResource(R.mipmap.mine_yybb_test_small_error);
                        jpushOk = false;
                    }

                    // Full success turns the top area green, sets RESULT_OK, raises media volume
                    // to 100 and plays a sound.
                    if (permissionOk && volumeOk && checkOk && jpushOk) {
                        btBindcomfirm.setText("优化完成");
                        ivStatus.setImageResource(R.mipmap.mine_yybb_test_big_success);
                        tvStatus.setText("语音播报优化完成!");
                        lTop.setBackgroundColor(getResources().getColor(R.color.green));
                        setResult(RESULT_OK);
                        PhoneAudioHelper.setMediaVolume(100);
                        VoicePlay.getInstance(App.getContext()).playWan();
                    } else {
                        // On any failure the button text becomes the retry label that onClick
                        // checks for.
                        setResult(RESULT_CANCELED);
                        btBindcomfirm.setText("重新检测");
                        ivStatus.setImageResource(R.mipmap.mine_yybb_test_big_error);
                        tvStatus.setText("请手动完成优化");
                        lTop.setBackgroundColor(getResources().getColor(R.color.color_orange_red));
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_check;
    }

    @Override
    protected void initParams(Bundle params) {
    }

    @Override
    protected void initData() {
        tvTitle.setText("播报检测");
        tvTitle.setTextColor(getResources().getColor(R.color.white));
        btBindcomfirm.setEnabled(false);
        // Glide loads the in-progress drawable into the large status image.
        Glide.with(VoiceCheckActivity.this).load(getDrawable(R.mipmap.mine_yybb_test_big_ongoing_huojian)).into(ivStatus);
        // The first icon spins while step one waits for delayMillis.
        setAnimation(ivPermisson);
        Message message = new Message();
        message.what = permissionStep;
        handler.sendMessageDelayed(message, delayMillis);
    }

    @Override
    protected void initView() {
        btBindcomfirm.setOnClickListener(this);
        tvOpen.setOnClickListener(this);
        clSet.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.public_head_back_white));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_set:
                ActivityUtils.startActivity(new Intent(VoiceCheckActivity.this, TipsLockActivity.class));
                break;
            case R.id.bt_bindcomfirm:
                // The button text decides the action. It is compared against the literals the
                // handler sets, so the two places must stay in step.
                String text = btBindcomfirm.getText().toString();
                if (text.equals("优化完成")) {
                    ActivityUtils.finishActivity(this);
                } else if (text.equals("重新检测")) {
                    // A retry resets the labels and the status image and then enters the chain at
                    // step one again. The step flags are not cleared here, because each step
                    // rewrites its own flag.
                    btBindcomfirm.setEnabled(false);
                    tvTitle.setText("播报检测");
                    tvStatus.setText("语音播报正在优化中...");
                    btBindcomfirm.setText("正在检测....");
                    Glide.with(VoiceCheckActivity.this).load(getDrawable(R.mipmap.mine_yybb_test_big_ongoing_huojian)).into(ivStatus);

                    CustomSP.setVoiceEnabled(true);
                    setAnimation(ivPermisson);
                    Message message = new Message();
                    message.what = permissionStep;
                    handler.sendMessageDelayed(message, delayMillis);
                }
                break;
            case R.id.tv_open:
                // Opens the system settings page for this app's own package, where the user can
                // grant the missing permissions.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, requestCode);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Styles the status bar after super.onCreate.
        BarUtils.setStatusBarStyle( this);
    }

    @Override
    protected void onDestroy() {
        // Steps still queued are dropped, so a left check changes no setting and plays nothing.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void setAnimation(View view) {
        // A new animation is built on each call. It turns a full circle around the view's centre
        // every 800 ms and repeats until clearAnimation stops it.
        rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        rotateAnimation.setDuration(800);//设置动画持续周期
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotateAnimation.setStartOffset(10);//执行前的等待时间
        // startRotate starts the rotateAnimation field, which at this point is the animation just
        // built for this view.
        view.setAnimation(rotateAnimation);
        startRotate(view);
    }
}
