/*
 * Connects the activity's seven view fields to the views in its layout and releases them again.
 * The constructor looks each view up by id in source; the quoted field name appears in the error
 * raised when a view is missing or of the wrong type.
 */
package com.hz.hkrt.mercher.business.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class HomeMenuMoreActivity_ViewBinding implements Unbinder {
    private HomeMenuMoreActivity target;

    @UiThread
    public HomeMenuMoreActivity_ViewBinding(HomeMenuMoreActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivTitle = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'ivTitle'", ImageView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rvMenu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rvMenu'", RecyclerView.class);
        target.rvMenuMore = Utils.findRequiredViewAsType(source, R.id.rv_menu_more, "field 'rvMenuMore'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeMenuMoreActivity target = this.target;
        // unbind may run only once: it clears target first, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.tvTitle = null;
        target.ivTitle = null;
        target.tvMore = null;
        target.ivMore = null;
        target.toolbar = null;
        target.rvMenu = null;
        target.rvMenuMore = null;
    }
}
