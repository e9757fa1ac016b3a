/*
 * Lists stores as rows, marks the last tapped one with a check, and reports taps to a listener.
 * The check state lives in the shared PubConstant.checkedStores map keyed by store id, not in the
 * adapter. updateStores clears that map and seeds every current id with false; a tap sets all
 * current ids false and the tapped one true; onBindViewHolder shows the mark only where the map
 * holds TRUE. Because the map is keyed by id, rows sharing an id are checked together.
 */
package com.hz.hkrt.mercher.business.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.StoreBeanAll;

import java.util.HashMap;
import java.util.List;

public class SelectStoreAdapter extends RecyclerView.Adapter<SelectStoreAdapter.ViewHolder> {

    /**
     * Kept as the caller's reference, so changes the caller makes to that list appear on the next
     * notify.
     */
    private List<StoreBeanAll.RowsBean> stores;

    private Activity activity;
    private SelectStoreAdapter.OnItemClickListener itemClickListener;

    public SelectStoreAdapter(Activity activity, List<StoreBeanAll.RowsBean> stores) {
        this.activity = activity;
        this.stores = stores;
    }

    public interface OnItemClickListener {
        void onItemClick(String id, String name);
    }

    /**
     * Sets false only for ids in the current list; entries for other ids stay in the map.
     */
    private void resetCheckedState() {
        for (int i = 0; i < stores.size(); i++) {
            PubConstant.checkedStores.put(stores.get(i).getId(), false);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull SelectStoreAdapter.ViewHolder holder, int position) {
        // Rows with status "2" get the "[已注销]" suffix after the name.
        if ("2".equals(stores.get(position).getStatus())) {
            holder.nameView.setText(stores.get(position).getName() + "[已注销]");
        } else {
            holder.nameView.setText(stores.get(position).getName());
        }

        HashMap<String, Boolean> checkedStores = PubConstant.checkedStores;
        // A missing key or a false value leaves the mark hidden.
        if (checkedStores != null && Boolean.TRUE.equals(checkedStores.get(stores.get(position).getId()))) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind and uses the position from that bind.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCheckedState();
                PubConstant.checkedStores.put(stores.get(position).getId(), true);
                // notifyDataSetChanged redraws every row, so the previous mark disappears.
                notifyDataSetChanged();

                if (itemClickListener != null) {
                    // The listener gets the same suffixed name the row shows, so
                    // SelectStoreActivity saves the suffix with it.
                    if ("2".equals(stores.get(position).getStatus())) {
                        itemClickListener.onItemClick(stores.get(position).getId(), stores.get(position).getName() + "[已注销]");
                    } else {
                        itemClickListener.onItemClick(stores.get(position).getId(), stores.get(position).getName());
                    }
                }
            }
        });
    }

    /**
     * Replaces the list reference. Clearing the whole map first drops ids from earlier lists. For
     * example, after a search keeps one store, only that id is in the map, set to false, so no row
     * is marked until a tap.
     */
    public void updateStores(List<StoreBeanAll.RowsBean> stores) {
        this.stores = stores;
        PubConstant.checkedStores.clear();
        resetCheckedState();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_store, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Equal to stores.size(); an empty list gives 0 rows.
        return stores.size() > 0 ? stores.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView checkView;

        public ViewHolder(View itemView) {
            super(itemView);

            // The store name goes into tv_bank_name, and iv_select holds the check mark.
            nameView = itemView.findViewById(R.id.tv_bank_name);
            checkView = itemView.findViewById(R.id.iv_select);
        }
    }

    public void setOnItemClickListener(SelectStoreAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
