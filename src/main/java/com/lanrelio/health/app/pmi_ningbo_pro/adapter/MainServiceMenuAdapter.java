/*
 * Supplies a list of service menu entries to an AdapterView, showing each entry's name and a
 * remote icon loaded with Glide. The list can be swapped later through setDataList, which triggers
 * a full rebind. getView reuses row views through a ViewHolder stored in the view tag, so a
 * recycled row only rebinds its text and image.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultDTO;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.List;

public class MainServiceMenuAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<H5ServiceResultDTO> mDatas;


    public MainServiceMenuAdapter(Activity activity, List<H5ServiceResultDTO> mDatas) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.mDatas = mDatas;
    }

    public void setDataList(List<H5ServiceResultDTO> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas == null ? null : mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, so ids change whenever setDataList swaps or reorders the
        // data.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {
        ViewHolder holder = null;
        // Only new rows are inflated and have their child views looked up; recycled rows carry
        // their holder in the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.main_servicemenu_item, group, false);
            holder = new ViewHolder();
            holder.tv_service_menu_name = (TextView) view.findViewById(R.id.tv_service_menu_name);
            holder.img_service_menu_icon = (ImageView) view.findViewById(R.id.img_service_menu_icon);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        H5ServiceResultDTO item = mDatas.get(position);

        holder.tv_service_menu_name.setText(item.getServiceName());
        String serviceIcon = item.getServiceIcon();
        // With an empty icon path the URL stays null, and the Glide load is still issued so the
        // recycled ImageView gets a new request instead of keeping the previous row's icon.
        String imgUrl = null;
        if (!StringUtil.isEmpty(serviceIcon)) {
            imgUrl = "http://img.health-service.example";
            imgUrl = imgUrl + serviceIcon;
        }
        Glide.with(activity).load(imgUrl).placeholder(R.drawable.load_empty_forservice).error(R.drawable.load_error_forservice).into(holder.img_service_menu_icon);
        return view;
    }




    class ViewHolder {
        public TextView tv_service_menu_name;
        public ImageView img_service_menu_icon;

    }
}
