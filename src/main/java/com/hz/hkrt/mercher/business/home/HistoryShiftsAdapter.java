/*
 * Feeds a sticky-header list of past shifts. populateShifts flattens a month-keyed map of raw
 * shift maps into beans, sorts them newest month first and refreshes the list. Rows and headers
 * read the same sorted list by position, and the header id taken from each row's month gives one
 * header above each run of rows from that month.
 */
package com.hz.hkrt.mercher.business.home;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.HistoryShiftBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class HistoryShiftsAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Replaced, not refilled, at the end of populateShifts, so a list obtained earlier from
     * getShifts no longer matches the adapter.
     */
    private List<HistoryShiftBean> shifts = new ArrayList<>();

    private LayoutInflater inflater;

    public HistoryShiftsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public List<HistoryShiftBean> getShifts() {
        return this.shifts;
    }

    /**
     * Each key is a month string and each value the shifts for that month; every bean is tagged
     * with its key so that all months can share one flat list.
     */
    public void populateShifts(Map<String, List<Map<String, Object>>> shifts) {
        this.shifts.clear();
        for (String outMonth : shifts.keySet()) {
            for (Map<String, Object> shift : shifts.get(outMonth)) {
                HistoryShiftBean historyShiftBean = new HistoryShiftBean();
                historyShiftBean.setSignInTime((String) shift.get("signInTime"));
                historyShiftBean.setShift_id((String) shift.get("shift_id"));
                historyShiftBean.setSignOutTime((String) shift.get("signOutTime"));
                // Concatenating with "" turns whatever number type the map holds into text for
                // BigDecimal, e.g. an Integer 25 gives "25" and a Double 25.5 gives "25.5".
                historyShiftBean.setReceipt_amount(new BigDecimal(shift.get("receipt_amount") + "").toString());
                historyShiftBean.setName((String) shift.get("name"));
                historyShiftBean.setOutMonth(outMonth);
                this.shifts.add(historyShiftBean);
            }
        }
        // Descending string order puts "2020-05" before "2020-04"; the sort is stable, so shifts
        // within a month keep their map order, and each month's rows become contiguous, which the
        // headers rely on.
        this.shifts = this.shifts.stream().sorted(Comparator.comparing(HistoryShiftBean::getOutMonth).reversed())
                .collect(Collectors.toList());

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shifts == null ? 0 : shifts.size();
    }

    @Override
    public Object getItem(int position) {
        return shifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_list_shifts, parent, false);
            holder.moneyText = view.findViewById(R.id.tv_money);
            holder.openTimeText = view.findViewById(R.id.tv_open);
            holder.nameText = view.findViewById(R.id.tv_name);
            holder.closeTimeText = view.findViewById(R.id.tv_colse);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Adding the String to the Spanned result makes plain text, so the row shows the sign and
        // the amount with no spans.
        holder.moneyText.setText(Html.fromHtml("&yen") + shifts.get(position).getReceipt_amount());
        holder.openTimeText.setText("开班: " + shifts.get(position).getSignInTime());
        holder.nameText.setText(shifts.get(position).getName());
        holder.closeTimeText.setText("交班: " + shifts.get(position).getSignOutTime());
        return view;
    }

    @Override
    public long getHeaderId(int i) {
        // headers are grouped by month, e.g. "2020-05" -> 202005
        return Long.parseLong(shifts.get(i).getOutMonth().replace("-", ""));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header, parent, false);
            holder.headerText = convertView.findViewById(R.id.tv_headtext);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Shows the month of the row at this position, which every row sharing its header id also
        // has.
        holder.headerText.setText(shifts.get(position).getOutMonth());

        return convertView;
    }

    class HeaderViewHolder {
        TextView headerText;
    }

    class ViewHolder {
        TextView moneyText;
        TextView openTimeText;
        TextView nameText;
        TextView closeTimeText;
    }
}
