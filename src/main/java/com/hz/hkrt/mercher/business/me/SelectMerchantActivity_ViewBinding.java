/*
 * Fills SelectMerchantActivity's ten bound view fields from a root view and clears them again on
 * unbind. The constructor looks up each view by id inside the given root and casts it to the
 * field's declared type. The quoted field name is used in the error raised when a required view is
 * absent or has another type. unbind can succeed only once: it drops the target and nulls each
 * bound field, and a later call finds target null and throws IllegalStateException.
 */
package com.hz.hkrt.mercher.business.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hz.hkrt.mercher.R;

public class SelectMerchantActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were bound. Null after unbind, which is how unbind detects a
     * repeated call.
     */
    private SelectMerchantActivity target;

    @UiThread
    public SelectMerchantActivity_ViewBinding(SelectMerchantActivity selectMerchantActivity, View view) {
        // The target is kept so that unbind can null the same fields later.
        this.target = selectMerchantActivity;
        selectMerchantActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        selectMerchantActivity.recyclerViewBoss = Utils.findRequiredViewAsType(view, R.id.recycler_view_boss, "field 'recyclerViewBoss'", RecyclerView.class);
        selectMerchantActivity.recyclerViewStaff = Utils.findRequiredViewAsType(view, R.id.recycler_view_staff, "field 'recyclerViewStaff'", RecyclerView.class);
        selectMerchantActivity.tvBoss = Utils.findRequiredViewAsType(view, R.id.tv_boss, "field 'tvBoss'", TextView.class);
        selectMerchantActivity.tvStaff = Utils.findRequiredViewAsType(view, R.id.tv_staff, "field 'tvStaff'", TextView.class);
        selectMerchantActivity.ivMore = Utils.findRequiredViewAsType(view, R.id.iv_more, "field 'ivMore'", ImageView.class);
        selectMerchantActivity.tvMore = Utils.findRequiredViewAsType(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        selectMerchantActivity.lvSearch = Utils.findRequiredViewAsType(view, R.id.lv_serach, "field 'lvSearch'", LinearLayout.class);
        selectMerchantActivity.etSearch = Utils.findRequiredViewAsType(view, R.id.et_search, "field 'etSearch'", EditText.class);
        selectMerchantActivity.btn_serach = Utils.findRequiredViewAsType(view, R.id.btn_search, "field 'btn_serach'", Button.class);
    }

    /**
     * target is cleared before the fields are nulled, so any further call reaches the throw at the
     * end.
     */
    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        SelectMerchantActivity selectMerchantActivity = this.target;
        if (selectMerchantActivity != null) {
            this.target = null;
            selectMerchantActivity.tvTitle = null;
            selectMerchantActivity.recyclerViewBoss = null;
            selectMerchantActivity.recyclerViewStaff = null;
            selectMerchantActivity.tvBoss = null;
            selectMerchantActivity.tvStaff = null;
            selectMerchantActivity.ivMore = null;
            selectMerchantActivity.tvMore = null;
            selectMerchantActivity.lvSearch = null;
            selectMerchantActivity.etSearch = null;
            selectMerchantActivity.btn_serach = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
