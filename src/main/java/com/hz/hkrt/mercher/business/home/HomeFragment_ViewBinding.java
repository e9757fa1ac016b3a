/*
 * Fills the twenty view fields of HomeFragment from its inflated layout when ButterKnife binds the
 * fragment, and sets the same twenty back to null on unbind. Because the fields are assigned
 * directly, none of them can be private in HomeFragment, and each field's declared type must match
 * the class passed here.
 */
package com.hz.hkrt.mercher.business.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;
import com.youth.banner.Banner;

/**
 * Holds the fragment only from construction until unbind; a null target marks the binding as
 * already cleared.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.rTop1 = Utils.findRequiredViewAsType(source, R.id.r_top1, "field 'rTop1'", RelativeLayout.class);
    target.cContainer = Utils.findRequiredViewAsType(source, R.id.c_container, "field 'cContainer'", ConstraintLayout.class);
    target.cContainerBottom = Utils.findRequiredViewAsType(source, R.id.c_container_bottom, "field 'cContainerBottom'", ConstraintLayout.class);
    target.ivHeadService = Utils.findRequiredViewAsType(source, R.id.iv_head_service, "field 'ivHeadService'", ImageView.class);
    target.ivHeadQuery = Utils.findRequiredViewAsType(source, R.id.iv_head_query, "field 'ivHeadQuery'", ImageView.class);
    target.tvHomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tvHomeTitle'", TextView.class);
    target.tvHomeName = Utils.findRequiredViewAsType(source, R.id.tv_home_name, "field 'tvHomeName'", TextView.class);
    target.tvNumOrders = Utils.findRequiredViewAsType(source, R.id.tv_num_orders, "field 'tvNumOrders'", TextView.class);
    target.tvNumCustomer = Utils.findRequiredViewAsType(source, R.id.tv_num_customer, "field 'tvNumCustomer'", TextView.class);
    target.lCardSk = Utils.findRequiredViewAsType(source, R.id.l_card_sk, "field 'lCardSk'", LinearLayout.class);
    target.lCardZb = Utils.findRequiredViewAsType(source, R.id.l_card_zb, "field 'lCardZb'", LinearLayout.class);
    target.lCardJs = Utils.findRequiredViewAsType(source, R.id.l_card_js, "field 'lCardJs'", LinearLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.lBanner = Utils.findRequiredViewAsType(source, R.id.l_banner, "field 'lBanner'", LinearLayout.class);
    target.lIndicator = Utils.findRequiredViewAsType(source, R.id.l_Indicator, "field 'lIndicator'", LinearLayout.class);
    target.rCheck = Utils.findRequiredViewAsType(source, R.id.r_check, "field 'rCheck'", RelativeLayout.class);
    target.tvEngage = Utils.findRequiredViewAsType(source, R.id.tv_engage, "field 'tvEngage'", TextView.class);
    target.bannerBottom = Utils.findRequiredViewAsType(source, R.id.banner_bottom, "field 'bannerBottom'", Banner.class);
    target.rvHomeMenu = Utils.findRequiredViewAsType(source, R.id.rv_home_menu, "field 'rvHomeMenu'", RecyclerView.class);
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, "field 'rootContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Throws on a second call; clearing this.target first is what makes this check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree, so those views can
    // no longer be reached through it after unbind.
    target.rTop1 = null;
    target.cContainer = null;
    target.cContainerBottom = null;
    target.ivHeadService = null;
    target.ivHeadQuery = null;
    target.tvHomeTitle = null;
    target.tvHomeName = null;
    target.tvNumOrders = null;
    target.tvNumCustomer = null;
    target.lCardSk = null;
    target.lCardZb = null;
    target.lCardJs = null;
    target.mBanner = null;
    target.lBanner = null;
    target.lIndicator = null;
    target.rCheck = null;
    target.tvEngage = null;
    target.bannerBottom = null;
    target.rvHomeMenu = null;
    target.rootContainer = null;
  }
}
