/*
 * Fills each page of the banner carousel with one full-size ImageView. onCreateHolder builds the
 * view in code, and onBindView has Glide load the BannerBean's image URL into it asynchronously.
 */
package com.hz.hkrt.mercher.business;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hz.hkrt.mercher.business.bean.BannerBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 广告轮播适配器：每页铺满一张图片，图片地址取自 BannerBean
 */
public class IndexBannerAdapter extends BannerAdapter<BannerBean, IndexBannerAdapter.ImageHolder> {
    /**
     * This Context is passed to Glide.with, so image loads follow that Context's lifecycle rather
     * than the parent view's.
     */
    private Context context;

    public IndexBannerAdapter(List<BannerBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // 轮播的每一页必须铺满
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // CENTER_CROP scales the image until it covers both dimensions and crops the overflow, so
        // pages show no empty bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, BannerBean data, int position, int size) {
        Glide.with(context).load(data.getImgUrl()).into(holder.imageView);
    }

    /**
     * Holds the page's ImageView directly, since the page has no other children.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        ImageHolder(@NonNull ImageView view) {
            super(view);
            imageView = view;
        }
    }
}
