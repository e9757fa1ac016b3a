/*
 * Lets the user turn debt-book reminders on or off and choose between a name option and a number
 * option, saving each change to CustomSP at once. initView reads both saved flags into fields and
 * draws the matching switch, radio icons and preview images. Only after that does it attach the
 * switch listener and the radio click handler. The remindEnabled and nameSelected fields are
 * shared by the switch listener and onClick, so each can redraw the preview images using the
 * other's current state.
 */
package com.hz.hkrt.mercher.business.me;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.base.BaseActivity;

public class DebtBookSettingActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_remed1)
    TextView tvRemed1;
    @BindView(R.id.im_1)
    ImageView im1;
    @BindView(R.id.tv_1_check)
    ImageView tv1Check;
    @BindView(R.id.tv_remed2)
    TextView tvRemed2;
    @BindView(R.id.im_2)
    ImageView im2;
    @BindView(R.id.tv_2_check)
    ImageView tv2Check;
    /**
     * Reminder on/off control; its checked state mirrors the saved reminder flag.
     */
    @BindView(R.id.switch_btc)
    Switch switchBtc;


    private boolean nameSelected; //true为姓名  false为编号
    private boolean remindEnabled; //启用提醒


    @Override
    protected void initExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debt_setting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        //初始化页面
        remindEnabled = CustomSP.isRemed();
        // Both fields are loaded before any listener is attached, so the first toggle or radio tap
        // already sees the saved state.
        nameSelected = CustomSP.isDebtNamed();
        // The preview pair on im1 and im2 depends on both flags, giving four combinations; for
        // example, reminders off with number chosen puts number_normal on im1 and number_selected
        // on im2.
        if(CustomSP.isRemed()){
            tvRemed1.setVisibility(View.VISIBLE);
            tvRemed2.setVisibility(View.VISIBLE);
            // setChecked runs before the listener is attached further down, so restoring the saved
            // state neither fires onCheckedChanged nor writes the reminder flag back.
            switchBtc.setChecked(true);
            if(CustomSP.isDebtNamed()){
                tv1Check.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
                tv2Check.setImageResource(R.mipmap.mine_set_book_radio_normal);
                im1.setImageResource(R.mipmap.mine_set_book_name_ps_selected);
                im2.setImageResource(R.mipmap.mine_set_book_name_ps_normal);
            }else{
                tv1Check.setImageResource(R.mipmap.mine_set_book_radio_normal);
                tv2Check.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
                im1.setImageResource(R.mipmap.mine_set_book_number_ps_normal);
                im2.setImageResource(R.mipmap.mine_set_book_number_ps_selected);
            }

        }else{
            switchBtc.setChecked(false);
            tvRemed1.setVisibility(View.GONE);
            tvRemed2.setVisibility(View.GONE);

            if(CustomSP.isDebtNamed()){
                tv1Check.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
                tv2Check.setImageResource(R.mipmap.mine_set_book_radio_normal);
                im1.setImageResource(R.mipmap.mine_set_book_name_normal);
                im2.setImageResource(R.mipmap.mine_set_book_name_selected);
            }else{
                tv1Check.setImageResource(R.mipmap.mine_set_book_radio_normal);
                tv2Check.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
                im1.setImageResource(R.mipmap.mine_set_book_number_normal);
                im2.setImageResource(R.mipmap.mine_set_book_number_selected);
            }
        }
        tvTitle.setText("账本设置");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        switchBtc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle shows or hides the two reminder labels and keeps remindEnabled in
                // step. It also picks the preview pair for the current nameSelected value and
                // saves the new state at once.
                if(isChecked){
                    tvRemed1.setVisibility(View.VISIBLE);
                    tvRemed2.setVisibility(View.VISIBLE);
                    remindEnabled =true;

                    if(nameSelected){
                        im1.setImageResource(R.mipmap.mine_set_book_name_ps_selected);
                        im2.setImageResource(R.mipmap.mine_set_book_name_ps_normal);
                    }else{
                        im1.setImageResource(R.mipmap.mine_set_book_number_ps_normal);
                        im2.setImageResource(R.mipmap.mine_set_book_number_ps_selected);
                    }

                    CustomSP.setRemed(true);

                }else{
                    tvRemed1.setVisibility(View.GONE);
                    tvRemed2.setVisibility(View.GONE);
                    remindEnabled =false;

                    if(nameSelected){
                        im1.setImageResource(R.mipmap.mine_set_book_name_normal);
                        im2.setImageResource(R.mipmap.mine_set_book_name_selected);
                    }else{
                        im1.setImageResource(R.mipmap.mine_set_book_number_normal);
                        im2.setImageResource(R.mipmap.mine_set_book_number_selected);
                    }
                    CustomSP.setRemed(false);
                }

            }
        });
        // Both radio icons share onClick; the switch has its own listener above.
        tv1Check.setOnClickListener(this);
        tv2Check.setOnClickListener(this);

    }

    /**
     * Handles the two radio icons: saves the choice, swaps the radio images, and updates
     * nameSelected so later switch toggles use it. It then redraws the preview according to
     * remindEnabled.
     */
    @Override
    public  void onClick(View v){
        switch (v.getId()) {
            case R.id.tv_1_check:
                CustomSP.setDebtNamed(true);

                tv1Check.setImageResource(R.mipmap.mine_set_book_radio_selecetd);
                tv2Check.setImageResource(R.mipmap.mine_set_book_radio_normal);

                this.nameSelected = true;

                // With reminders on, the "ps" image variants are shown; with them off, the plain
                // ones.
                if(remindEnabled){
                    im1.setImageResource(R.mipmap.mine_set_book_name_ps_selected);
                    im2.setImageResource(R.mipmap.mine_set_book_name_ps_normal);
                }else{
                    im1.setImageResource(R.mipmap.mine_set_book_name_normal);
                    im2.setImageResource(R.mipmap.mine_set_book_name_selected);
                }

                break;
            case R.id.tv_2_check:
                CustomSP.setDebtNamed(false);

                tv1Check.setImageResource(R.mipmap.mine_set_book_radio_normal);
                tv2Check.setImageResource(R.mipmap.mine_set_book_radio_selecetd);

                this.nameSelected = false;

                if(remindEnabled){
                    im1.setImageResource(R.mipmap.mine_set_book_number_ps_normal);
                    im2.setImageResource(R.mipmap.mine_set_book_number_ps_selected);
                }else{
                    im1.setImageResource(R.mipmap.mine_set_book_number_normal);
                    im2.setImageResource(R.mipmap.mine_set_book_number_selected);
                }
                break;
        }
    }
}
