/*
 * Binds CodeReceiveActivity's view fields to the views with matching ids inside a source view, and
 * clears them again. The constructor assigns every field at once, so the fields are set as soon as
 * it returns. unbind may be called only once; after that the binding holds no reference to the
 * activity.
 */
package com.hz.hkrt.mercher.business.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.common.widget.keyboard.JokerCustomKeyBoradView;

public class CodeReceiveActivity_ViewBinding implements Unbinder {
    private CodeReceiveActivity target;

    @UiThread
    public CodeReceiveActivity_ViewBinding(CodeReceiveActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is missing or the view
        // has a different type, so the layout must contain all nine views.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvReamount = Utils.findRequiredViewAsType(source, R.id.tv_reamount, "field 'tvReamount'", TextView.class);
        target.tvInputContent = Utils.findRequiredViewAsType(source, R.id.tvInputContent, "field 'tvInputContent'", TextView.class);
        target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
        target.keyboard_temp = Utils.findRequiredViewAsType(source, R.id.keyboard_temp, "field 'keyboard_temp'", JokerCustomKeyBoradView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CodeReceiveActivity target = this.target;
        // target is cleared before the fields, so a second call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views once they are no longer
        // needed.
        target.tvTitle = null;
        target.ivTitle = null;
        target.tvMore = null;
        target.ivMore = null;
        target.toolbar = null;
        target.tvReamount = null;
        target.tvInputContent = null;
        target.etInput = null;
        target.keyboard_temp = null;
    }
}
