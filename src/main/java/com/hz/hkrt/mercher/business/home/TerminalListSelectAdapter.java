/*
 * Shows terminals as a list in which several can be chosen, with row 0 working as an "all" entry.
 * Clicking row 0 clears every other row and selects only row 0. Clicking any other row deselects
 * row 0 and toggles that row. Every click reports the clicked row to a listener and then redraws
 * the list. onBindViewHolder colours each name by its selected flag and shows the icon only for
 * rows whose unbind status is "2".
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

import com.blankj.utilcode.util.StringUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.TerminalBean;

import java.util.List;

public class TerminalListSelectAdapter extends RecyclerView.Adapter<TerminalListSelectAdapter.ViewHolder> {

    /**
     * The flag is set by setRows and reset to false on every row click.
     */
    private boolean allSelected;
    /**
     * Row 0 is treated as the "all" entry, so any click needs at least one row.
     */
    private List<TerminalBean.RowsBean> rows;
    private AppCompatActivity activity;

    public TerminalListSelectAdapter(AppCompatActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_paytype_select, parent, false);
        ViewHolder holder = new ViewHolder(v);
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag holds the position written in onBindViewHolder. It is null if the holder
                // has not been bound yet.
                Integer tag = (Integer) holder.itemView.getTag();
                if (tag == null) {
                    return;
                }
                // Worked example: with rows 1 and 3 selected, clicking row 0 leaves only row 0
                // selected. Clicking row 3 after that deselects row 0 and selects row 3, and a
                // second click on row 3 deselects it again.
                if (tag == 0) {
                    for (TerminalBean.RowsBean row : rows) {
                        row.setSelected(false);
                    }
                    rows.get(0).setSelected(true);
                } else {
                    rows.get(0).setSelected(false);
                    rows.get(tag).setSelected(!rows.get(tag).isSelected());
                }

                if (whiteAreaListener != null) {
                    // The listener fires with the clicked row even when the click has just
                    // deselected it. The row's isSelected() tells the two cases apart.
                    whiteAreaListener.onItemSelected(rows.get(tag).getId(), rows.get(tag));
                }
                allSelected = false;
                // A full refresh is needed because one click can change the colour of row 0 as
                // well as the clicked row.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TerminalListSelectAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        TerminalBean.RowsBean rowsBean = rows.get(position);
        // Comparing "2" first keeps a null status from throwing. A null status hides the icon.
        if (rowsBean.getUntieStatus() != null && rowsBean.getUntieStatus().equals("2")){
            holder.iconView.setVisibility(View.VISIBLE);
        }else {
            // GONE removes the icon's space, so rows without it lay out more narrowly.
            holder.iconView.setVisibility(View.GONE);
        }
        // When StringUtils.isSpace(name) holds, the label is the model name plus the last four
        // characters of the serial; model "X1" with serial "00012345" gives "X1 2345". The serial
        // must then have at least four characters.
        holder.nameView.setText(StringUtils.isSpace(rowsBean.getName())?rowsBean.getModelName()+" "+rowsBean.getSn().substring(rowsBean.getSn().length()-4):rowsBean.getName());
        if (rowsBean.isSelected()) {
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.app_main_color));
        } else {
            holder.nameView.setTextColor(activity.getResources().getColor(R.color.color_black_1A));
        }
    }

    /**
     * A null list is ignored. Otherwise the list replaces the current rows, and the adapter keeps
     * the caller's list object and changes the selected flags on its beans.
     */
    public void setRows(List<TerminalBean.RowsBean> rows, boolean selected) {
        if (rows == null) {
            return;
        }
        this.rows = rows;
        allSelected = selected;
        // With selected true, every row whose name is not the literal "全部" is deselected. Rows
        // carrying that name keep whatever selected state they had.
        if (allSelected) {
            for (TerminalBean.RowsBean rowsBean : rows) {
                if (!"全部".equals(rowsBean.getName())){
                    rowsBean.setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }


    public interface ClickListener {
    }

    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Zero until setRows receives a non-null list.
        return rows == null ? 0 : rows.size();
    }

    private TerminalListSelectAdapter.OnClickWhiteAreaListener whiteAreaListener;

    public void setOnClickWhiteAreaListener(TerminalListSelectAdapter.OnClickWhiteAreaListener l) {
        whiteAreaListener = l;
    }

    public interface OnClickWhiteAreaListener {
        void onItemSelected(String terminalId, TerminalBean.RowsBean row);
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
