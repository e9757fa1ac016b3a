/*
 * Shows home menu entries in a RecyclerView, each with a name and an icon, and reports taps to one
 * listener. The icon is a PNG data URI decoded in place, or an http address loaded by Glide; when
 * the image string is absent or neither of these, it is a built-in drawable chosen by the entry's
 * id.
 */
package com.hz.hkrt.mercher.business.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.HomeNewMenuBean;

import java.util.List;

public class HomeMenuAdapter extends RecyclerView.Adapter<HomeMenuAdapter.ViewHolder> {
  private List<HomeNewMenuBean> menus;

  /**
   * Must be set through setOnClickItemListener before any row is tapped, because notifyItemClick
   * calls it directly.
   */
  private OnClickItemListener itemClickListener;

  private Context context;

  public HomeMenuAdapter(Context context) {
    this.context = context;
  }

  private void notifyItemClick(HomeNewMenuBean bean, View view) {
    this.itemClickListener.onItemClick(bean);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    holder.itemView.setTag(position);

    HomeNewMenuBean item = menus.get(position);

    // Falls back to a local icon when the image is null, empty, or neither starts with http nor
    // contains the PNG data prefix; e.g. "icon.png" takes this branch.
    if (item.getImage() == null || "".equals(item.getImage()) || !(item.getImage().startsWith("http")
            || item.getImage().contains("data:image/png;base64,"))) {
      int iconRes;

      // Any id without a case here, including a new menu id, gets the default icon.
      switch (item.getId()) {
        case "skd":
          iconRes = R.mipmap.home_icon_skd;
          break;

        case "sksb":
          iconRes = R.mipmap.home_icon_sksb;
          break;

        case "dpgl":
          iconRes = R.mipmap.home_icon_dpgl;
          break;

        case "jjb":
          iconRes = R.mipmap.home_icon_jjb;
          break;

        case "fpgl":
          iconRes = R.mipmap.home_icon_fpgl;
          break;

        case "znhy":
          iconRes = R.mipmap.home_icon_znhy;
          break;

        case "yggl":
          iconRes = R.mipmap.home_icon_yggl;
          break;

        case "qyxx":
          iconRes = R.mipmap.home_icon_qyxx;
          break;

        default:
          iconRes = R.mipmap.home_icon_default;
          break;
      }

      holder.iconView.setImageDrawable(context.getDrawable(iconRes));
    } else {
      // Checked before the http test, so a string matching both is decoded rather than fetched.
      if (item.getImage().contains("data:image/png;base64,")) {
        // “data:image/png;base64,”开头的base64图片
        String base64 = item.getImage();
        // Decodes only the text after the first comma, the Base64 payload of the data URI;
        // BitmapFactory returns null for bytes it cannot decode, which leaves the view with no
        // image.
        byte[] decodedBytes = Base64.decode(base64.substring(base64.indexOf(",")+1), Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
        holder.iconView.setImageBitmap(bitmap);
      } else if (item.getImage().startsWith("http")) {
        Glide.with(context).load(item.getImage()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.iconView);
      }
    }
    holder.nameView.setText(item.getName());

    // The lambda captures this bind's item, so a tap reports the entry that was shown when the row
    // was bound.
    holder.itemView.setOnClickListener(v -> notifyItemClick(item, v));
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_menu, parent, false);
    return new ViewHolder(view);
  }

  /**
   * A null list is ignored and the previous entries stay; otherwise the caller's list is kept as
   * is, so later edits to it show only after another notify.
   */
  public void setMenus(List<HomeNewMenuBean> menus) {
    if (menus == null) {
      return;
    }

    this.menus = menus;
    this.notifyDataSetChanged();
  }

  public void setOnClickItemListener(OnClickItemListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override
  public int getItemCount() {
    return menus == null ? 0 : menus.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    ImageView iconView;
    TextView nameView;

    ViewHolder(View itemView) {
      super(itemView);

      iconView = itemView.findViewById(R.id.iv_menu_icon);
      nameView = itemView.findViewById(R.id.tv_menu_name);
    }
  }

  public interface OnClickItemListener {
    void onItemClick(HomeNewMenuBean item);
  }
}
