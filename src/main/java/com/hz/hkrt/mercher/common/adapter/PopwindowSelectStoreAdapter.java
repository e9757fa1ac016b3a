/*
 * Lists store names for a selection popup and reports the tapped store's id and name to an
 * optional listener. Each bind attaches a fresh click handler to the name view. That handler
 * redraws the whole list and then calls the listener when one is set.
 */
package com.hz.hkrt.mercher.common.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.StoreBean;

import java.util.List;

public class PopwindowSelectStoreAdapter extends RecyclerView.Adapter<PopwindowSelectStoreAdapter.ViewHolder> {

    private Activity activity;
    private List<StoreBean.RowsBean> stores;
    /**
     * Optional; set through setItemClickListener and read on each name tap.
     */
    private OnItemClickListener itemClickListener;

    public PopwindowSelectStoreAdapter(Activity activity, List<StoreBean.RowsBean> stores) {
        this.activity = activity;
        this.stores = stores;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position is the row's index into stores at bind time; the click handler below reads the
        // same index.
        holder.nameText.setText(stores.get(position).getName());
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetChanged();

                // A missing listener is allowed; the tap then only redraws the list.
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(stores.get(position).getId(),stores.get(position).getName());
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_store,parent,false);
        return new ViewHolder(view);

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        ImageView selectIcon;

        public ViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_bank_name);
            selectIcon = view.findViewById(R.id.iv_select);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String  id, String name);
    }

    @Override
    public int getItemCount() {
        // Returns the number of stores; stores must not be null, and an empty list gives zero
        // rows.
        return stores.size() > 0 ? stores.size() : 0;
    }
}
