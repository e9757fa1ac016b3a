/*
 * Binds the upper, editable menu grid and reports taps to the activity through
 * OnClickItemListener. The item named "设置" toggles edit mode: tapping it renames it to "完成" and
 * sets isSelect "true" on every other item, which shows their remove icons; tapping "完成" reverses
 * both. The adapter keeps the list the activity passes in, so the activity's changes appear once
 * setMenus or notifyDataSetChanged runs. A listener must be set before any tap, as every click
 * path calls it.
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

public class MoreMenuAdapter extends RecyclerView.Adapter<MoreMenuAdapter.ViewHolder> {

    private List<HomeMenuBean> menus;
    private OnClickItemListener listener;
    private Context context;

    public MoreMenuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Mode changes happen before the listener is told, so onBatchAction sees the renamed item; for
     * example, after "finished" the list already holds "设置" again.
     */
    private void onItemClick(HomeMenuBean menu, View view) {
        if ("设置".equals(menu.getName())) {
            // 点击了设置
            for (HomeMenuBean menuBean : menus) {
                if (menuBean.getName().equals("设置")) {
                    menuBean.setName("完成");
                } else {
                    menuBean.setIsSelect("true");
                }
            }

            listener.onBatchAction("setting");
        } else if ("完成".equals(menu.getName())) {
            // 点击了完成
            for (HomeMenuBean menuBean : menus) {
                if (menuBean.getName().equals("完成")) {
                    menuBean.setName("设置");
                } else {
                    menuBean.setIsSelect("false");
                }
            }

            listener.onBatchAction("finished");
        } else {
            // 点击普通菜单
            listener.onMenuClick(menu);
        }

        // Refreshes all rows after any tap, including plain menu taps that change nothing here.
        notifyDataSetChanged();
    }

    private void onRemoveClick(HomeMenuBean menu, View view) {
        listener.onRemoveMenu(menu);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(position);

        HomeMenuBean menu = menus.get(position);
        holder.icon.setImageDrawable(context.getDrawable(menu.getImageId()));
        holder.name.setText(menu.getName());

        holder.operateIcon.setImageDrawable(context.getDrawable(R.mipmap.operate_icon_remore));
        // Only "true" and "false" change visibility; any other value leaves the icon as the
        // recycled view last had it.
        if ("true".equals(menu.getIsSelect())) {
            holder.operateIcon.setVisibility(View.VISIBLE);
        } else if ("false".equals(menu.getIsSelect())){
            holder.operateIcon.setVisibility(View.GONE);
        }

        // Listeners are reattached on every bind so they capture the menu now at this position.
        holder.operateIcon.setOnClickListener(v -> onRemoveClick(menu, v));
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
     * A null list is ignored and the previous list kept; otherwise the given list is held without
     * copying.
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
        void onRemoveMenu(HomeMenuBean menu);
        void onBatchAction(String action);
    }
}
