/*
 * Supplies a banner whose first page is an account card and whose later pages use a second layout.
 * Only the account card gets listeners: its refresh icon asks the registered listener to reload
 * and spins itself, and its withdrawal button either opens the withdrawal web page or shows a
 * notice. The account holder is kept in currentHolder so that updateBalance, called later by the
 * host, can write the balance, update time and withdrawable amount into it. Calls made before that
 * holder exists change only the withdrawal flag. The context must be a HomeActivity, since both
 * the button and updateBalance cast it.
 */
package com.hz.hkrt.mercher.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.bean.BannerBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.utils.FormatterUtil;
import com.hz.hkrt.mercher.common.utils.TypefaceUtil;
import com.kongzue.dialog.v3.MessageDialog;
import com.youth.banner.adapter.BannerAdapter;

import java.text.SimpleDateFormat;
import java.util.List;

public class EngageBannerAdapter extends BannerAdapter<BannerBean, EngageBannerAdapter.BannerViewHolder> {
    private Context context;
    private OnItemClickListener itemClickListener;
    private BannerViewHolder currentHolder; // 添加一个字段来存储当前的 BannerViewHolder 实例
    /**
     * View-type codes: getItemViewType returns typeAccount for position 0 and typeMore for any
     * other, and onCreateHolder inflates the matching layout.
     */
    private final int typeAccount = 1;
    private final int typeMore = 2;

    /**
     * Checked on each withdrawal tap; true until updateBalance supplies the host's value.
     */
    private Boolean withdrawalEnabled ;

    public EngageBannerAdapter(List<BannerBean> mDatas, Context context) {
        super(mDatas);
        withdrawalEnabled = true;
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (viewType == typeAccount) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_account, parent, false);
            currentHolder = new BannerViewHolder(view); // 将新创建的 BannerViewHolder 实例存储到 currentHolder 中
            currentHolder.turnaroundIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemClickListener is called without a null check, so setItemClickListener
                    // must run before the icon can be tapped.
                    itemClickListener.onRefresh();
                    startRotateAnimation(currentHolder.turnaroundIcon);
                }
            });
            currentHolder.withdrawalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeActivity activity = (HomeActivity) context;
                    // withdrawalEnabled is unboxed only when the login type is 1, because && stops
                    // early; a null value then throws.
                    if (activity.loginBean.getType().equals("1") && withdrawalEnabled) {
                        WebActivity.startWithPayInfo(context, Api.h5BaseUrl + "/amountWithdrawalAccount.html", null, null, "withdrawal", null);
                    } else {
                        MessageDialog.show(activity, "提示", "功能未开通，如需开通请联系服务经理", "确定");
                    }
                }
            });
            return currentHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_more, parent, false);
            return new BannerViewHolder(view);
        }
    }

    public void startRotateAnimation(View view) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);

        rotateAnimation.setDuration(800); // 设置动画时长

        // A repeat count of 1 plays the turn twice, so one tap spins the icon for about 1610 ms:
        // the 10 ms offset plus two 800 ms turns.
        rotateAnimation.setRepeatCount(1); // 设置动画循环次数，-1表示无限循环
        rotateAnimation.setFillAfter(false); // 动画结束后不保留最终状态

        rotateAnimation.setStartOffset(10); // 设置动画延迟时间

        view.setAnimation(rotateAnimation);
        view.startAnimation(rotateAnimation);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
        // Only the account card at position 0 gets the bold amount font; the bound data is not
        // read.
        if (position == 0) {
            TypefaceUtil.getInstance().applyBoldTypeface(holder.settlementText);
        }

    }
    class BannerViewHolder extends RecyclerView.ViewHolder {
        TextView settlementText;
        Button withdrawalButton;
        ImageView turnaroundIcon;
        TextView updateTimeText;
        TextView withdrawableBalanceText;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            settlementText = view.findViewById(R.id.tv_settlement);
            withdrawalButton = view.findViewById(R.id.bt_withdrawal);
            updateTimeText = view.findViewById(R.id.tv_update_time);
            turnaroundIcon = view.findViewById(R.id.iv_turnaround);
            withdrawableBalanceText = view.findViewById(R.id.tv_withdrawableBalance);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the flag first, so it applies to the next withdrawal tap even when no account card
     * has been created yet.
     */
    public void updateBalance(String balance, Boolean withdrawalEnabled, String withdrawableBalance) {
        this.withdrawalEnabled = withdrawalEnabled;
        if (currentHolder != null) {
            // Both amount strings go through Double.valueOf, so null or non-numeric input throws
            // instead of clearing the text.
            currentHolder.settlementText.setText(FormatterUtil.formatAmount(Double.valueOf(balance)));
            // The stamp is the current time minus ten seconds, so a call at 14:00:30 shows
            // 14:00:20 followed by the update label.
            currentHolder.updateTimeText.setText(TimeUtils.millis2String(System.currentTimeMillis() - 10000, new SimpleDateFormat("HH:mm:ss")) + " 更新");
            HomeActivity activity = (HomeActivity) context;
            currentHolder.withdrawableBalanceText.setText("可提现金额" + FormatterUtil.formatAmount(Double.valueOf(withdrawableBalance)) + "元");
        }
    }

    public interface OnItemClickListener {
        void onRefresh();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return typeAccount;
        } else {
            return typeMore;
        }
    }
}
