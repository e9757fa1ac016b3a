/*
 * Butter Knife view binding for HomeActivity. The constructor finds the bottom navigation bar and
 * the pager in source by id and assigns them to the activity's fields, failing if either view is
 * missing or of the wrong type.
 */
package com.hz.hkrt.mercher.business;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.common.widget.NoScrollViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
    private HomeActivity target;

    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigationView, "field 'navigationView'", BottomNavigationView.class);
        // vp_home must be a NoScrollViewPager, or a subclass of it, in the layout.
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp_home, "field 'mVp'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeActivity target = this.target;
        // Clearing target first makes any later unbind call throw, and the two view fields are
        // then nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationView = null;
        target.mVp = null;
    }
}
