/*
 * Binds the lower grid of available menus and forwards taps to the activity: a tap on the item
 * goes to onMenuClick, a tap on the add icon to onMenuAdd. The add icon shows only for items whose
 * isSelect is "true", which the activity sets while the upper grid is in edit mode. Unlike
 * MoreMenuAdapter, it keeps no state of its own beyond the list, which it holds by reference.
 */
package com.hz.hkrt.mercher.business.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.HomeMenuBean;

import java.util.List;

public class MoreMenuUnderAdapter extends RecyclerView.Adapter<MoreMenuUnderAdapter.ViewHolder> {

    private List<HomeMenuBean> menus;
    private OnClickItemListener listener;
    private Context context;

    public MoreMenuUnderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Both click handlers call the listener directly, so setOnClickItemListener must be called
     * before items can be tapped.
     */
    private void onItemClick(HomeMenuBean menu, View view) {
        listener.onMenuClick(menu);
    }

    private void onAddClick(HomeMenuBean menu, View view) {
        listener.onMenuAdd(menu);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        HomeMenuBean menu = menus.get(position);
        holder.icon.setImageDrawable(context.getDrawable(menu.getImageId()));
        holder.name.setText(menu.getName());

        holder.operateIcon.setImageDrawable(context.getDrawable(R.mipmap.operate_icon_add));
        // Values other than "true" or "false" leave the icon's visibility unchanged from the
        // recycled view.
        if ("true".equals(menu.getIsSelect())) {
            holder.operateIcon.setVisibility(View.VISIBLE);
        } else if ("false".equals(menu.getIsSelect())){
            holder.operateIcon.setVisibility(View.GONE);
        }

        holder.operateIcon.setOnClickListener(v -> onAddClick(menu, v));
        holder.itemView.setOnClickListener(v -> onItemClick(menu, v));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_more_menu, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Ignores null and keeps the old list; the activity passes the same list again after changing
     * isSelect so the icons redraw.
     */
    public void setMenus(List<HomeMenuBean> menus) {
        if (menus == null) {
            return;
        }

        this.menus = menus;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return menus == null ? 0 : menus.size();
    }

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        ImageView operateIcon;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_menu_icon);
            name = itemView.findViewById(R.id.tv_menu_name);
            operateIcon = itemView.findViewById(R.id.iv_operate);
        }
    }

    public interface OnClickItemListener {
        void onMenuClick(HomeMenuBean menu);
        void onMenuAdd(HomeMenuBean menu);
    }
}
