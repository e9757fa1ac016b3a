/*
 * Shows an advertisement image whose address comes from the "imgUrl" argument, with a skip label
 * that counts down over four seconds. The registered OnProgressListener is told to finish either
 * when the countdown ends or when the label is tapped. Every call to the listener is null-checked,
 * so a fragment with no listener just stays on screen. The timer is cancelled and dropped when the
 * view is destroyed.
 */
package com.hz.hkrt.mercher.business;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.common.base.BaseFragment;

public class ADFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.img_ad)
    ImageView imgAd;
    @BindView(R.id.tv_time)
    TextView tvTimer;
    private CountDownTimer countDownTimer = null;

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        String ad = bundle.getString("imgUrl");
        bundle.getString("linkUrl");
        tvTimer.setOnClickListener(this);
        // Four seconds in total with one-second ticks; onFinish fires once the time runs out.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. With 3999 ms left this gives 3 and shows "跳过3",
                // while anything under 1000 ms gives 0 and shows the bare "跳过".
                long surplusSecond = millisUntilFinished / 1000;
                if (surplusSecond == 0)
                    tvTimer.setText("跳过");
                else
                    tvTimer.setText(String.format("跳过%d", surplusSecond));
            }

            @Override
            public void onFinish() {
                if (progressListener != null) {
                    progressListener.onFinish();
                }
            }
        };
        // A signature built from the current time makes each load's cache key new, so Glide
        // fetches the image again instead of reusing a cached copy of the same URL.
        Glide.with(mContext).asDrawable()
                .load(ad)
                .apply(new RequestOptions()
                        .signature(new ObjectKey(System.currentTimeMillis())))
                .into(imgAd);

        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ad;
    }

    @Override
    public void onClick(View v) {
        if (progressListener != null) {
            progressListener.onFinish();
        }
    }

    public interface OnProgressListener {
        void onFinish();
    }

    private OnProgressListener progressListener;

    public void setOnProgressListener(OnProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            // Cancelling stops pending ticks and onFinish, so neither touches tvTimer or the
            // listener after the view is gone.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
