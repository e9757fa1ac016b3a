/*
 * Binds the title text and toolbar of PostScriptSettingActivity and clears them on unbind. The
 * four radio images are looked up separately in initView. The constructor fails if either view is
 * missing, and a second unbind throws because target is cleared first.
 */
package com.hz.hkrt.mercher.business.me;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class PostScriptSettingActivity_ViewBinding implements Unbinder {
    private PostScriptSettingActivity target;

    @UiThread
    public PostScriptSettingActivity_ViewBinding(PostScriptSettingActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostScriptSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.toolbar = null;
    }
}
