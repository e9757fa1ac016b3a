/*
 * Binds SettingActivity's thirteen view fields from a root view and releases them on unbind. The
 * constructor looks up each field's view by id, casts it to the field's declared type, and names
 * the field in the error raised when a required view is missing or has the wrong type. unbind
 * first drops the target reference and then nulls every bound field. A second unbind finds no
 * target and throws IllegalStateException instead of clearing again.
 */
package com.hz.hkrt.mercher.business.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * The bound SettingActivity. Becoming null marks the bindings as cleared.
     */
    private SettingActivity target;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity settingActivity, View view) {
        // The target is stored so that unbind later nulls exactly the fields set below.
        this.target = settingActivity;
        settingActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        settingActivity.lSetZhgl = Utils.findRequiredViewAsType(view, R.id.l_set_zhgl, "field 'lSetZhgl'", LinearLayout.class);
        settingActivity.lSetZbsz = Utils.findRequiredViewAsType(view, R.id.l_set_zbsz, "field 'lSetZbsz'", LinearLayout.class);
        settingActivity.lSetMdmercherpwd = Utils.findRequiredViewAsType(view, R.id.l_set_mdmercherpwd, "field 'lSetMdmercherpwd'", LinearLayout.class);
        settingActivity.lSetChangeMercher = Utils.findRequiredViewAsType(view, R.id.l_set_change_mercher, "field 'lSetChangeMercher'", LinearLayout.class);
        settingActivity.lSetAbout = Utils.findRequiredViewAsType(view, R.id.l_set_about, "field 'lSetAbout'", LinearLayout.class);
        settingActivity.lSetPriPolicy = Utils.findRequiredViewAsType(view, R.id.l_set_pri_policy, "field 'lSetPriPolicy'", LinearLayout.class);
        settingActivity.lSetJssz = Utils.findRequiredViewAsType(view, R.id.l_set_jssz, "field 'lSetJssz'", LinearLayout.class);
        settingActivity.lSetFysz = Utils.findRequiredViewAsType(view, R.id.l_set_fysz, "field 'lSetFysz'", LinearLayout.class);
        settingActivity.lSetBbsz = Utils.findRequiredViewAsType(view, R.id.l_set_bbsz, "field 'lSetBbsz'", LinearLayout.class);
        settingActivity.tvLogout = Utils.findRequiredViewAsType(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
        settingActivity.tvMname = Utils.findRequiredViewAsType(view, R.id.tv_mname, "field 'tvMname'", TextView.class);
        settingActivity.tvAbout = Utils.findRequiredViewAsType(view, R.id.tv_about, "field 'tvAbout'", TextView.class);
    }

    /**
     * Clearing target first means only the first call nulls the fields, and any later call reaches
     * the throw at the end.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        SettingActivity settingActivity = this.target;
        if (settingActivity != null) {
            this.target = null;
            settingActivity.tvTitle = null;
            settingActivity.lSetZhgl = null;
            settingActivity.lSetZbsz = null;
            settingActivity.lSetMdmercherpwd = null;
            settingActivity.lSetChangeMercher = null;
            settingActivity.lSetAbout = null;
            settingActivity.lSetPriPolicy = null;
            settingActivity.lSetJssz = null;
            settingActivity.lSetFysz = null;
            settingActivity.lSetBbsz = null;
            settingActivity.tvLogout = null;
            settingActivity.tvMname = null;
            settingActivity.tvAbout = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
