/*
 * Supplies service menu entries to a grid, showing each name and a Glide-loaded icon, with
 * behavior chosen by fromType. In mode 1 each cell shows a delete button that calls removeService
 * on the hosting ServiceMenuManagerActivity with the cell's position, so in that mode the Activity
 * passed in must be of that class. In mode 2, entries whose defaultDisplay is "1" get the
 * highlight background. setDataList swaps the list and rebinds.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultDTO;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ServiceMenuManagerActivity;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.List;

public class ServiceMenuAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<H5ServiceResultDTO> mDatas;
    private int fromType;   // fromType==1 显示删除按钮   fromType==2 不显示删除按钮、高亮默认显示的图标

    public ServiceMenuAdapter(Activity activity, List<H5ServiceResultDTO> mDatas, int fromType) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.mDatas = mDatas;
        this.fromType = fromType;
    }

    public void setDataList(List<H5ServiceResultDTO> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero entries.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas == null ? null : mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup group) {
        ViewHolder holder = null;
        // New rows inflate the layout and cache their child views in a holder kept in the view
        // tag; recycled rows reuse it.
        if (view == null) {
            view = inflater.inflate(R.layout.servicemenu_gridview_item, group, false);
            holder = new ViewHolder();
            holder.tv_service_menu_name = (TextView) view.findViewById(R.id.tv_service_menu_name);
            holder.img_service_menu_icon = (ImageView) view.findViewById(R.id.img_service_menu_icon);
            holder.img_service_menu_delete = (ImageView) view.findViewById(R.id.img_service_menu_delete);
            holder.id_grid_item = (LinearLayout) view.findViewById(R.id.id_grid_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        H5ServiceResultDTO item = mDatas.get(position);

        holder.tv_service_menu_name.setText(item.getServiceName());
        String serviceIcon = item.getServiceIcon();
        String imgUrl = null;
        // An empty icon path leaves the URL null; the load is still issued so the recycled
        // ImageView does not keep the previous entry's icon.
        if (!StringUtil.isEmpty(serviceIcon)) {
            imgUrl = "http://img.health-service.example";
            imgUrl = imgUrl + serviceIcon;
        }
        Glide.with(activity).load(imgUrl).placeholder(R.drawable.load_empty_forservice).error(R.drawable.load_error_forservice).into(holder.img_service_menu_icon);

        if (fromType == 1) {
            holder.img_service_menu_delete.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind and captures the final position, so a
            // recycled cell removes the entry it now shows.
            holder.img_service_menu_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ServiceMenuManagerActivity) activity).removeService(position);
                }
            });
        } else {
            // Any fromType other than 1 hides the delete button.
            holder.img_service_menu_delete.setVisibility(View.GONE);
        }

        // "1".equals also covers a null defaultDisplay; every other case resets the background to
        // white so recycled cells lose an earlier highlight.
        if (fromType == 2 && "1".equals(item.getDefaultDisplay())) {
            holder.id_grid_item.setBackgroundColor(activity.getResources().getColor(R.color.service_grid_item_bg_selected));
        } else {
            holder.id_grid_item.setBackgroundColor(activity.getResources().getColor(R.color.white));
        }

        return view;
    }


    class ViewHolder {
        public TextView tv_service_menu_name;
        public ImageView img_service_menu_icon;
        public ImageView img_service_menu_delete;
        public LinearLayout id_grid_item;

    }


}
