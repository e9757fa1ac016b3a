/*
 * Shows a list of DictionaryTerminalBean entries as selectable rows whose text colour follows each
 * entry's selected flag, with index 0 acting as the all option. setData hands over the list and
 * redraws the rows. A tap on a row's title layout edits the selected flags in that same list,
 * reports the tapped entry to the OnClickWhiteAreaListener and redraws every row. Selection state
 * therefore lives in the beans, which are shared with the caller.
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

public class PayTypeListSelectAdapter extends RecyclerView.Adapter<PayTypeListSelectAdapter.ViewHolder> {

    private AppCompatActivity activity;
    /**
     * The beans in this list have their selected flags changed in place, so the caller sees each
     * change; null until setData receives a non-null list.
     */
    private List<DictionaryTerminalBean> dataList;
    private OnClickWhiteAreaListener whiteAreaListener;
    private ClickListener clickListener;
    private boolean allOptionEnabled;

    public PayTypeListSelectAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Stores the bound position on the row, so the click handler created once per holder can
        // find which entry the reused holder now shows.
        holder.itemView.setTag(position);
        DictionaryTerminalBean item = dataList.get(position);
        holder.iconView.setVisibility(View.INVISIBLE);
        holder.nameText.setText(item.getName());
        // Both branches set a colour because a recycled row otherwise keeps the colour of its
        // previous entry.
        if (item.isSelected()) {
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.app_main_color));
        } else {
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // The click handler is attached once per holder rather than per bind, and reads the
        // current position from the tag at tap time.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paytype_select, parent, false));
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) holder.itemView.getTag();
                // The tag is null if the holder was never bound, and then the tap is ignored.
                if (position != null) {

                    // Index 0 is exclusive: for example, with [all, A, B] and A selected, tapping
                    // index 0 clears every flag and leaves only all selected.
                    if (position == 0) {
                        //全部
                        for (DictionaryTerminalBean item : dataList) {
                            item.setSelected(false);
                        }
                        dataList.get(0).setSelected(true);
                    } else {
                        //单个
                        dataList.get(0).setSelected(false);
                        // Any other index unselects index 0 and flips its own flag, so several
                        // entries can be selected at once: starting from all selected, tapping B
                        // gives B, and then tapping A gives A and B.
                        dataList.get(position).setSelected(!dataList.get(position).isSelected());
                    }
                    // The listener gets the entry after its flag has changed, so isSelected tells
                    // whether the tap selected or unselected it.
                    if (whiteAreaListener != null) {
                        whiteAreaListener.onItemChosen(dataList.get(position).getId(), dataList.get(position));
                    }
                    allOptionEnabled = false;
                    // Redraws all rows because one tap can change flags on several entries.
                    notifyDataSetChanged();
                }
            }
        });

        return holder;
    }

    /**
     * A null list is ignored and the previous data is kept. When allOptionEnabled is true, every
     * entry not named as the all entry is unselected, while the all entry keeps its flag.
     */
    public void setData(List<DictionaryTerminalBean> dataList, boolean allOptionEnabled) {
        if (dataList == null) {
            return;
        }
        this.dataList = dataList;
        this.allOptionEnabled = allOptionEnabled;
        if (allOptionEnabled) {
            //除“全部”外清除选中状态
            for (DictionaryTerminalBean data : dataList) {
                if (!"全部".equals(data.getName())) {
                    data.setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        ImageView iconView;
        RelativeLayout titleLayout;

        ViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_coin_name);
            iconView = itemView.findViewById(R.id.iv_coin_name);
            titleLayout = itemView.findViewById(R.id.rl_wallet_select_title);
        }
    }

    public void setWhiteAreaListener(OnClickWhiteAreaListener whiteAreaListener) {
        this.whiteAreaListener = whiteAreaListener;
    }

    public interface OnClickWhiteAreaListener {
        void onItemChosen(String id, DictionaryTerminalBean item);
    }

    public interface ClickListener {

    }
}
