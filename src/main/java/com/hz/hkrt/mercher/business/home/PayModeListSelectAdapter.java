/*
 * Shows DictionaryTerminalBean entries as a tappable selection list in which the first row acts as
 * a catch-all choice. setData hands in the list, and the beans in it hold the selected flags. A
 * tap on a row's title area changes those flags directly on the shared beans, reports the tapped
 * bean's id and the bean to the registered listener, then redraws every row. onBindViewHolder then
 * colors each name from its bean's flag.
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

public class PayModeListSelectAdapter extends RecyclerView.Adapter<PayModeListSelectAdapter.ViewHolder> {

    /**
     * Used only to resolve color resources while binding.
     */
    private AppCompatActivity activity;
    /**
     * Optional; when null, taps still update the selection but nobody is told.
     */
    private OnClickWhiteAreaListener clickListener;
    /**
     * The caller's list itself, so selection changes made here reach the caller through the same
     * bean objects.
     */
    private List<DictionaryTerminalBean> dataList;

    private boolean checkedAll = false;

    public PayModeListSelectAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvName;
        ImageView ivIcon;
        RelativeLayout titleLayout;

        ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_coin_name);
            ivIcon = view.findViewById(R.id.iv_coin_name);
            titleLayout = view.findViewById(R.id.rl_wallet_select_title);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,final int position) {
        // The position is stored on the row because the click listener, created once per holder in
        // onCreateViewHolder, must read which item the row shows now, after recycling.
        holder.itemView.setTag(position);
        DictionaryTerminalBean bean = dataList.get(position);
        // The icon is hidden on every bind, so selection shows only through text color.
        holder.ivIcon.setVisibility(View.INVISIBLE);
        holder.tvName.setText(bean.getName());

        if (bean.isSelected()) {
            holder.tvName.setTextColor(activity.getResources().getColor(R.color.app_main_color));
        } else {
            holder.tvName.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paytype_select, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is null only if the row was never bound, and then the tap is ignored.
                Integer position = (Integer) viewHolder.itemView.getTag();
                if (position != null) {
                    // Tapping row 0 always ends with only row 0 selected and never toggles it off;
                    // e.g. with rows 1 and 3 selected, tapping row 0 leaves just row 0.
                    if (position == 0) {
                        for (DictionaryTerminalBean bean : dataList) {
                            bean.setSelected(false);
                        }
                        dataList.get(0).setSelected(true);
                    } else {
                        // Any other row toggles its own flag and always clears row 0; e.g. with
                        // row 0 selected, tapping row 2 leaves only row 2, and tapping row 2 again
                        // leaves no row selected.
                        dataList.get(0).setSelected(false);
                        dataList.get(position).setSelected(!dataList.get(position).isSelected());
                    }
                    if (clickListener != null) {
                        clickListener.onWhiteAreaClick(dataList.get(position).getId(), dataList.get(position));
                    }
                    checkedAll = false;
                    // A full refresh is needed because one tap can change several rows at once.
                    notifyDataSetChanged();
                }
            }
        });
        return viewHolder;
    }

    public void setData(List<DictionaryTerminalBean> data, boolean checkedAll) {
        // Null input keeps the previous list and skips the refresh.
        if (data == null) {
            return;
        }
        this.dataList = data;
        this.checkedAll = checkedAll;

        // Each bean not named "全部" is deselected; a bean with that name keeps whatever flag it
        // already has.
        if (checkedAll) {
            for (DictionaryTerminalBean bean : dataList) {
                if (!"全部".equals(bean.getName())) {
                    bean.setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnClickWhiteAreaListener(OnClickWhiteAreaListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Zero until the first non-null setData.
        return dataList == null ? 0 : dataList.size();
    }

    public interface OnClickWhiteAreaListener {
        void onWhiteAreaClick(String id, DictionaryTerminalBean bean);
    }
}
