/*
 * Shows a single-choice list of staff names in a RecyclerView and reports the chosen staff member
 * to a listener. setStaffList supplies the list. Each row's click handler reads the row position
 * that onBindViewHolder stored in the item view's tag, marks only that entry as selected, and
 * redraws the whole list so the selected name takes the highlight colour.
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
import com.hz.hkrt.mercher.business.bean.StaffListBean;

import java.util.List;

public class StaffListSelectAdapter extends RecyclerView.Adapter<StaffListSelectAdapter.ViewHolder> {

    /**
     * Stays null until setStaffList receives a non-null list, and getItemCount reports zero until
     * then.
     */
    private List<StaffListBean.StaffBean> staffList;
    private AppCompatActivity activity;

    public StaffListSelectAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_paytype_select, parent, false);
        ViewHolder holder = new ViewHolder(v);
        // The listener is attached once for each holder, not on every bind, so it looks up the
        // current position through the tag instead of capturing a position.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is null until the holder has been bound once. A click before that does
                // nothing.
                Integer tag = (Integer) holder.itemView.getTag();
                if (tag == null) {
                    return;
                }
                // The selection is made exclusive by clearing every entry and then setting only
                // the clicked one. For example, clicking row 2 while row 0 was selected leaves
                // only row 2 selected.
                for (StaffListBean.StaffBean staff : staffList) {
                    staff.setSelected(false);
                }

                staffList.get(tag).setSelected(true);
                if (whiteAreaListener != null) {
                    // The listener receives both the staff id and the bean itself, taken after the
                    // selection flag has been set.
                    whiteAreaListener.onItemSelected(staffList.get(tag).getId(), staffList.get(tag));
                }
                // The whole list is refreshed because the previously selected row also has to
                // change colour.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull StaffListSelectAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        StaffListBean.StaffBean staffBean = staffList.get(position);
        // The icon is hidden in every row, but it keeps its space because INVISIBLE is used
        // instead of GONE.
        holder.iconView.setVisibility(View.INVISIBLE);
        holder.nameView.setText(staffBean.getName());
        if (staffBean.isSelected()) {
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.app_main_color));
        } else {
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
        }
    }

    public void setStaffList(List<StaffListBean.StaffBean> staffList, boolean hasAll) {
        // A null list is ignored, and the previous list stays on screen.
        if (staffList == null) {
            return;
        }
        this.staffList = staffList;
        notifyDataSetChanged();
    }

    private OnClickWhiteAreaListener whiteAreaListener;

    public void setOnClickWhiteAreaListener(OnClickWhiteAreaListener l) {
        whiteAreaListener = l;
    }

    @Override
    public int getItemCount() {
        return staffList == null ? 0 : staffList.size();
    }

    public interface OnClickWhiteAreaListener {
        void onItemSelected(String staffId, StaffListBean.StaffBean staffBean);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;
        RelativeLayout titleLayout;

        ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_coin_name);
            iconView = view.findViewById(R.id.iv_coin_name);
            titleLayout = view.findViewById(R.id.rl_wallet_select_title);
        }
    }
}
