/*
 * Splits a list of service menu entries into fixed-size pages and feeds one page to a grid. Each
 * adapter instance sees only the slice that starts at curIndex * pageSize and maps grid positions
 * back to list indices. It loads each entry's icon through Glide, with placeholder and error
 * images.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.content.Context;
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

public class ServiceMenuGridViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<H5ServiceResultDTO> mDatas;
    private int curIndex;
    private int pageSize;
    private Context mContext;

    public ServiceMenuGridViewAdapter(Context context, List<H5ServiceResultDTO> mDatas, int curIndex, int pageSize) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    @Override
    public int getCount() {
        // Gives a full page unless the list ends inside this page. With 10 items and pageSize 8,
        // page 0 gives 8 because 10 > 8, and page 1 gives 10 - 8 = 2.
        return mDatas.size() > (curIndex + 1) * pageSize ? pageSize : (mDatas.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(curIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute list index, so ids stay distinct across pages.
        return curIndex * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only freshly inflated rows look up their child views; recycled rows reuse the holder
        // kept in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.servicemenu_item_gridview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.tv_service_menu_name = (TextView) convertView.findViewById(R.id.tv_service_menu_name);
            viewHolder.img_service_menu_icon = (ImageView) convertView.findViewById(R.id.img_service_menu_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Same offset as getItem: position 1 on page 2 with pageSize 8 reads index 17.
        int realIndex = position + curIndex * pageSize;
        viewHolder.tv_service_menu_name.setText(mDatas.get(realIndex).getServiceName());
        String dwServiceIcon = mDatas.get(realIndex).getServiceIcon();
        // An empty icon path gives null instead of a URL that is only the host prefix; otherwise
        // the stored path is appended to a fixed host.
        String serviceIconUrl = StringUtil.isEmpty(dwServiceIcon)?null:"http://www.health-portal.example"+dwServiceIcon;
        Glide.with(mContext).load(serviceIconUrl).placeholder(R.drawable.load_empty_forservice).error(R.drawable.load_error_forservice).into(viewHolder.img_service_menu_icon);
        return convertView;
    }


    /**
     * Holds the two child views, looked up once per inflated row.
     */
    class ViewHolder {
        public TextView tv_service_menu_name;
        public ImageView img_service_menu_icon;
    }
}
