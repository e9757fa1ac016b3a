/*
 * RecyclerView adapter showing a selectable list of DictionaryTerminalBean items, where the first
 * row acts as an "all" option. setData installs the list and rebinds it. onBindViewHolder draws
 * each row's name, shows an icon for status "2", and colors selected items. A click changes the
 * items' selected flags in place, tells the listener set through setOnClickWhiteAreaListener, and
 * redraws the whole list. The adapter keeps the caller's list object rather than a copy, so
 * selection changes are visible to the caller.
 */
package com.hz.hkrt.mercher.business.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.DictionaryTerminalBean;

import java.util.List;

/**
 * 支付类型 下拉
 */

public class CashierListSelectAdapter extends RecyclerView.Adapter<CashierListSelectAdapter.ViewHolder> {

    private AppCompatActivity activity;
    private List<DictionaryTerminalBean> items;

    public CashierListSelectAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    private boolean withAllOption;


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The position is stored as a tag so that the click listener created once in
        // onCreateViewHolder can read which row this reused holder currently shows.
        holder.itemView.setTag(position);
        DictionaryTerminalBean item = items.get(position);
        // Status "2" shows the extra icon. Any other status, including null, hides it, so a
        // recycled row does not keep an icon from an earlier item.
        if ("2".equals(item.getStatus())) {
            holder.logoutIcon.setVisibility(View.VISIBLE);
        } else {
            holder.logoutIcon.setVisibility(View.GONE);
        }
        holder.nameView.setText(item.getName());

        if (item.isSelected()) {
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.app_main_color));
        } else {
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.color_black_1A));

        }
    }

    @Override
    public int getItemCount() {
        // A null list, before setData has been called, yields zero rows.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paytype_select, parent, false);
        final ViewHolder holder = new ViewHolder(view);

        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the tag set during binding; null means the holder was never bound, so the
                // click is ignored.
                Integer pos = (Integer) holder.itemView.getTag();
                if (pos == null) return;

                // 第一项为“全部”，选中它时清除其余选中项
                if (pos == 0) {
                    // Choosing row 0 clears every item and then selects only row 0. Choosing
                    // another row deselects row 0 and toggles the chosen row, so several rows can
                    // be selected at once. Example: with rows 1 and 2 selected, tapping row 0
                    // leaves only row 0 selected.
                    for (DictionaryTerminalBean item : items) {
                        item.setSelected(false);
                    }
                    items.get(0).setSelected(true);
                } else {
                    items.get(0).setSelected(false);
                    items.get(pos).setSelected(!items.get(pos).isSelected());
                }

                if (whiteAreaListener != null) {
                    // The listener receives the tapped item even when the toggle has just
                    // deselected it, so it must check isSelected itself.
                    whiteAreaListener.onItemSelected(items.get(pos).getId(), items.get(pos));
                }
                withAllOption = false;
                // A full refresh is needed because one tap can change row 0, the tapped row, or
                // every row.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    public void setData(List<DictionaryTerminalBean> data, boolean withAllOption) {
        // A null list is ignored and the previous data stays in place.
        if (data == null) {
            return;
        }
        this.items = data;
        this.withAllOption = withAllOption;
        if (withAllOption) {
            // When the all option is requested, every item not named "全部" is deselected; the "全部"
            // item keeps whatever flag it already had.
            for (DictionaryTerminalBean item : data) {
                if (!"全部".equals(item.getName())) {
                    item.setSelected(false);
                }
            }
        }

        notifyDataSetChanged();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView logoutIcon;
        RelativeLayout titleLayout;

        ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_coin_name);
            logoutIcon = view.findViewById(R.id.iv_coin_name_logout);
            titleLayout = view.findViewById(R.id.rl_wallet_select_title);
        }
    }


    public interface OnClickWhiteAreaListener {
        void onItemSelected(String id, DictionaryTerminalBean item);
    }

    private OnClickWhiteAreaListener whiteAreaListener;

    public void setOnClickWhiteAreaListener(OnClickWhiteAreaListener whiteAreaListener) {
        this.whiteAreaListener = whiteAreaListener;
    }
}
