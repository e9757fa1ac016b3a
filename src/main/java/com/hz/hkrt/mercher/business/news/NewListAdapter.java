/*
 * Shows NewsBean.RowsBean rows in a RecyclerView, with one layout picked for the whole list by
 * listType instead of per row. setItems and updateItems replace the list and the type together and
 * refresh every row. getItemViewType returns a value decided by the list type, onCreateViewHolder
 * inflates the system or account layout from it, and onBindViewHolder casts the holder by the same
 * listType. In the system and other layouts, a row of type "4" with a non-empty linkContent shows
 * an image loaded by Glide; in the other layout the row type also sets the tag's colours and text.
 */
package com.hz.hkrt.mercher.business.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.flyco.roundview.RoundTextView;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

public class NewListAdapter extends RecyclerView.Adapter<NewListAdapter.ViewHolder> {

    /**
     * These are instance fields, yet they work as switch labels because each is final with a
     * constant initialiser.
     */
    public final int TYPE_SYSTEM = 0;
    public final int TYPE_ACCOUNT = 1;
    public final int TYPE_OTHER = 2;

    /**
     * Starts empty, so getItemCount is 0 before setItems; after that it is the caller's own list,
     * not a copy, so later edits to that list need another notify call.
     */
    private List<NewsBean.RowsBean> newsList = new ArrayList<>();
    private Context context;
    private int listType = TYPE_OTHER;//0:系统通知1：到账记录，2：其他

    public NewListAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list makes getItemCount throw, and any type other than TYPE_SYSTEM or TYPE_ACCOUNT
     * falls back to the other layout.
     */
    public void setItems(List<NewsBean.RowsBean> newsList, int listType) {
        this.newsList = newsList;
        this.listType = listType;
        notifyDataSetChanged();
    }

    public List<NewsBean.RowsBean> getItems() {
        return newsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ViewHolder holder = null;
        switch (viewType) {
            case TYPE_SYSTEM://系统通知布局
                View view = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_newlist_system, viewGroup, false);
                holder = new SystemViewHolder(view);
                break;
            case TYPE_ACCOUNT: //到账记录布局
                View view2 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_newslist_account, viewGroup, false);
                holder = new AccountViewHolder(view2);
                break;
            // Covers TYPE_OTHER and any unexpected view type.
            default: //其他类型沿用系统通知布局
                View viewOther = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_newlist_system, viewGroup, false);
                holder = new SystemViewHolder(viewOther);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same value, so one list never mixes holder kinds; changing
        // the type takes effect through the notifyDataSetChanged in setItems.
        if (listType == TYPE_SYSTEM) {//系统通知
            return TYPE_SYSTEM;
        } else if (listType == TYPE_ACCOUNT) {//到账记录
            return TYPE_ACCOUNT;
        }
        return TYPE_OTHER;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        if (listType == TYPE_SYSTEM) {//系统通知
            // The cast holds because getItemViewType and onCreateViewHolder pick the holder from
            // this same listType.
            SystemViewHolder holder = (SystemViewHolder) viewHolder;
            NewsBean.RowsBean newsBean = newsList.get(position);
            holder.timeView.setText(newsBean.getPublishTime());
            holder.contentView.setText(newsBean.getContent());
            holder.titleView.setText(newsBean.getTitle());
            // getType must be non-null, since equals is called on it.
            String type = newsBean.getType();
            if (type.equals("4") && !StringUtils.isEmpty(newsBean.getLinkContent())) {
                holder.imageView.setVisibility(View.VISIBLE);
                // Loading with the application context ties the image request to the application,
                // not to a single screen.
                Glide.with(context.getApplicationContext()).load(newsBean.getLinkContent()).into(holder.imageView);
            } else {
                // Hiding is needed because holders are recycled; a holder that showed an image for
                // an earlier row would still show it.
                holder.imageView.setVisibility(View.GONE);
            }

        } else if (listType == TYPE_ACCOUNT) {//到账记录
            // The account layout has no image and its tag is left as inflated.
            AccountViewHolder holder = (AccountViewHolder) viewHolder;
            NewsBean.RowsBean newsBean = newsList.get(position);
            holder.timeView.setText(newsBean.getPublishTime());
            holder.contentView.setText(newsBean.getContent());
            holder.titleView.setText(newsBean.getTitle());
        } else {
            SystemViewHolder holder = (SystemViewHolder) viewHolder;
            NewsBean.RowsBean newsBean = newsList.get(position);
            holder.timeView.setText(newsBean.getPublishTime());
            holder.contentView.setText(newsBean.getContent());
            holder.titleView.setText(newsBean.getTitle());

            String type = newsBean.getType();
            // Example: type "4" with a non-empty linkContent shows the image plus the blue tag
            // reading 系统通知; type "1" hides the image and shows the green tag reading 到账记录.
            if (type.equals("4")) {
                if (!StringUtils.isEmpty(newsBean.getLinkContent())) {//有图片
                    holder.imageView.setVisibility(View.VISIBLE);
                    Glide.with(context.getApplicationContext()).load(newsBean.getLinkContent()).into(holder.imageView);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
                holder.tagView.setBackgroundColor(context.getResources().
                        getColor(R.color.color_blue_titlebg));
                holder.tagView.setTextColor(context.getResources().getColor(R.color.color_news_titletag));
                holder.tagView.setText("系统通知");
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.tagView.setBackgroundColor(context.getResources().
                        getColor(R.color.color_green_titlebg));
                holder.tagView.setTextColor(context.getResources().getColor(R.color.color_news_titletag2));
                holder.tagView.setText("到账记录");
            }
        }
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Also serves the other-list layout, since both inflate item_newlist_system; tagView is only
     * written in the other-list branch.
     */
    class SystemViewHolder extends ViewHolder {
        TextView titleView;
        RoundTextView tagView;
        TextView timeView;
        TextView contentView;
        ImageView imageView;

        SystemViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_system_title);
            contentView = view.findViewById(R.id.tv_system_content);
            imageView = view.findViewById(R.id.tv_system_img);
            timeView = view.findViewById(R.id.tv_system_time);
            tagView = view.findViewById(R.id.rtv_system);
        }
    }

    /**
     * Binds the views of item_newslist_account, used only when listType is TYPE_ACCOUNT.
     */
    class AccountViewHolder extends ViewHolder {
        TextView titleView;
        RoundTextView tagView;
        TextView timeView;
        TextView contentView;

        AccountViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_account_title);
            tagView = view.findViewById(R.id.rtv_account);
            timeView = view.findViewById(R.id.tv_account_time);
            contentView = view.findViewById(R.id.tv_account_content);
        }
    }

    /**
     * Common base type, so onCreateViewHolder can return either subclass and the adapter has one
     * holder type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Has exactly the same effect as setItems.
     */
    public void updateItems(List<NewsBean.RowsBean> newsList, int listType) {
        this.newsList = newsList;
        this.listType = listType;
        notifyDataSetChanged();
    }

}
