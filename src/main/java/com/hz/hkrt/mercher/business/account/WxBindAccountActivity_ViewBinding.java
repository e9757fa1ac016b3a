/*
 * ButterKnife's binder for WxBindAccountActivity: the constructor looks up each @BindView id under
 * the given root view and assigns the result to the matching field, throwing if a required view is
 * absent or of the wrong type. unbind sets every one of those fields back to null and may be
 * called only once per binder.
 */
package com.hz.hkrt.mercher.business.account;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.mercher.R;
import com.xw.repo.XEditText;

public class WxBindAccountActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind, which uses it as the one-shot guard.
     */
    private WxBindAccountActivity target;

    /**
     * Every lookup is required, so a layout without any of these ids, or with a mismatched view
     * class, fails here with the quoted field name in the message.
     */
    @UiThread
    public WxBindAccountActivity_ViewBinding(WxBindAccountActivity target, View source) {
        this.target = target;

        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // viewLine is typed as a plain View, so no cast check is needed and findRequiredView is
        // used instead of the typed lookup.
        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.tvHeadline = Utils.findRequiredViewAsType(source, R.id.tv_headline, "field 'tvHeadline'", TextView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.imBindhead = Utils.findRequiredViewAsType(source, R.id.im_bindhead, "field 'imBindhead'", ImageView.class);
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", XEditText.class);
        target.etSmsCode = Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'etSmsCode'", EditText.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", RoundTextView.class);
        target.btBindcomfirm = Utils.findRequiredViewAsType(source, R.id.bt_bindcomfirm, "field 'btBindcomfirm'", Button.class);
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_register_agreement, "field 'tvAgreement'", TextView.class);
        target.ivRegisterAgreement = Utils.findRequiredViewAsType(source, R.id.iv_register_agreement, "field 'ivRegisterAgreement'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WxBindAccountActivity target = this.target;
        // A second unbind finds the target already cleared and throws IllegalStateException
        // instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields are nulled, so a later unbind call fails even if
        // this one is interrupted.
        this.target = null;

        target.ivTitle = null;
        target.tvTitle = null;
        target.tvMore = null;
        target.ivMore = null;
        target.toolbar = null;
        target.viewLine = null;
        target.tvHeadline = null;
        target.tvNickname = null;
        target.imBindhead = null;
        target.etPhoneNum = null;
        target.etSmsCode = null;
        target.tvCode = null;
        target.btBindcomfirm = null;
        target.tvAgreement = null;
        target.ivRegisterAgreement = null;
    }
}
