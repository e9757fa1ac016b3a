/*
 * Connects MeFragment's annotated view fields to views in its inflated layout, and clears them
 * again later. The constructor looks up each id in source and casts the view to the field's type.
 * It fails at once if a view is absent or has another type. unbind may run only once: it clears
 * target first, so any later call throws.
 */
package com.hz.hkrt.mercher.business.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.mercher.R;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Set until unbind runs; null afterwards marks the bindings as cleared.
     */
    private MeFragment target;

    @UiThread
    public MeFragment_ViewBinding(MeFragment target, View source) {
        this.target = target;

        // tvFwjlName is not in this list; MeFragment looks it up itself in initView.
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
        target.ivWen = Utils.findRequiredViewAsType(source, R.id.iv_wen, "field 'ivWen'", ImageView.class);
        target.tvUserShponame = Utils.findRequiredViewAsType(source, R.id.tv_user_shponame, "field 'tvUserShponame'", TextView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        target.tvChangeName = Utils.findRequiredViewAsType(source, R.id.tv_menu_change_name, "field 'tvChangeName'", TextView.class);
        target.rtvTags = Utils.findRequiredViewAsType(source, R.id.rtv_tags, "field 'rtvTags'", RoundTextView.class);
        target.clUserInfo = Utils.findRequiredViewAsType(source, R.id.cl_userInfo, "field 'clUserInfo'", ConstraintLayout.class);
        target.clShxx = Utils.findRequiredViewAsType(source, R.id.cl_shxx, "field 'clShxx'", ConstraintLayout.class);
        target.clYybb = Utils.findRequiredViewAsType(source, R.id.cl_yybb, "field 'clYybb'", ConstraintLayout.class);
        target.clYhfk = Utils.findRequiredViewAsType(source, R.id.cl_yhfk, "field 'clYhfk'", ConstraintLayout.class);
        target.clScsb = Utils.findRequiredViewAsType(source, R.id.cl_scsb, "field 'clScsb'", ConstraintLayout.class);
        target.clFwjl = Utils.findRequiredViewAsType(source, R.id.cl_fwjl, "field 'clFwjl'", ConstraintLayout.class);
        target.clChange = Utils.findRequiredViewAsType(source, R.id.cl_change, "field 'clChange'", ConstraintLayout.class);
        target.clSet = Utils.findRequiredViewAsType(source, R.id.cl_set, "field 'clSet'", ConstraintLayout.class);
        target.clGzh = Utils.findRequiredViewAsType(source, R.id.cl_gzh, "field 'clGzh'", ConstraintLayout.class);
        target.clKy = Utils.findRequiredViewAsType(source, R.id.cl_ky, "field 'clKy'", ConstraintLayout.class);
        target.tvYhhzCntent = Utils.findRequiredViewAsType(source, R.id.tv_yhhz_content, "field 'tvYhhzCntent'", TextView.class);
        target.tvYhhzbutton = Utils.findRequiredViewAsType(source, R.id.tv_yhhd_button, "field 'tvYhhzbutton'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeFragment target = this.target;
        // A repeated unbind fails fast instead of nulling the fields a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the fragment's references to the old view tree. Any code that
        // touches these fields after unbind will see null.
        target.imgAvatar = null;
        target.ivWen = null;
        target.tvUserShponame = null;
        target.tvUsername = null;
        target.tvChangeName = null;
        target.rtvTags = null;
        target.clUserInfo = null;
        target.clShxx = null;
        target.clYybb = null;
        target.clYhfk = null;
        target.clScsb = null;
        target.clFwjl = null;
        target.clChange = null;
        target.clSet = null;
        target.clGzh = null;
        target.clKy = null;
        target.tvYhhzCntent = null;
        target.tvYhhzbutton = null;
    }
}
