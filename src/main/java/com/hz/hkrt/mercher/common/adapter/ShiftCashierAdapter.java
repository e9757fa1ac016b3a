/*
 * Shows cashiers as rows with a photo, optional number, name and status, and reports the tapped
 * cashier's pn to a listener. The host can swap the whole list through setCashiers, which redraws
 * every row. The adapter holds the list it is given and reads it on each bind.
 */
package com.hz.hkrt.mercher.common.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.ShiftCashierBean;

import java.util.List;

public class ShiftCashierAdapter extends RecyclerView.Adapter<ShiftCashierAdapter.ViewHolder> {
    private List<ShiftCashierBean.CashierBean> cashiers;
    private Activity activity;
    private OnItemClickListener itemClickListener;

    public ShiftCashierAdapter(Activity activity, List<ShiftCashierBean.CashierBean> cashiers) {
        this.activity = activity;
        this.cashiers = cashiers;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Null becomes an empty string; placeholder, fallback and error all use the default
        // cashier image, so a missing or failing URL shows that picture.
        Glide.with(activity).load(TextUtils.isEmpty(cashiers.get(position).getImg())?"":cashiers.get(position).getImg())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.cashier_default)
                        .fallback(R.mipmap.cashier_default).error(R.mipmap.cashier_default)).into(holder.cashierImage);

        String sn = cashiers.get(position).getSn();
        // Without an sn the number label is cleared, since a reused row could still show another
        // cashier's number.
        if (TextUtils.isEmpty(sn)){
            holder.pnText.setText("");
        }else {
            holder.pnText.setText("编号:" + sn);
        }

        holder.cashierNameText.setText(cashiers.get(position).getCashierName());
        // The click reports pn, not the sn shown above; the listener has no null check and must be
        // set before rows can be tapped.
        holder.itemView.setOnClickListener(view -> itemClickListener.onItemClick(cashiers.get(position).getPn()));
        holder.statusText.setText(cashiers.get(position).getStatus());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shift_cashier, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the list and redraws all rows; the new list must not be null, since getItemCount
     * reads its size.
     */
    public void setCashiers(List<ShiftCashierBean.CashierBean> cashiers) {
        this.cashiers = cashiers;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView cashierNameText;
        ImageView cashierImage;
        TextView statusText;
        TextView pnText;

        public ViewHolder(View view) {
            super(view);
            cashierNameText = view.findViewById(R.id.tv_cashier_name);
            pnText = view.findViewById(R.id.tv_pn);
            statusText = view.findViewById(R.id.tv_status);
            cashierImage = view.findViewById(R.id.iv_cashier);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String pn);
    }

    @Override
    public int getItemCount() {
        // Returns the cashier count; an empty list gives zero rows.
        return cashiers.size() > 0 ? cashiers.size() : 0;
    }
}
