/*
 * Binds CMS news items to list rows, each showing an HTML-formatted title, description, hit count
 * and timestamp. Only the first row shows the large banner image; later rows hide it. Tapping a
 * row builds a news page URL from the item id and the app version code and opens
 * CustomYbtWebViewActivity_ through the owning MedicalFragment, so the result returns to that
 * fragment. Data arrives through setMedicalListData, which replaces the list and rebinds.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BannerObject;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.CmsApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CustomYbtWebViewActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.MedicalFragment;

import java.util.ArrayList;
import java.util.List;

public class MedicalAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty so getCount returns 0 before setMedicalListData is called; setMedicalListData
     * may later store null, which getCount and getItem also treat as empty.
     */
    private List<BannerObject> list = new ArrayList<BannerObject>();
    private MedicalFragment medicalFragment;
    /**
     * Shared holder field, reassigned at the start of every getView call from the new or recycled
     * row before any use.
     */
    private ViewHolder holder;

    @Override
    public int getCount() {

        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {

        return list == null ? null : list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(mContext).inflate(R.layout.layout_bigger_banner_item, null);
            holder.id_image_banner_item = (ImageView) v.findViewById(R.id.id_image_banner_item);
            holder.id_text_banner_item_title = (TextView) v.findViewById(R.id.id_text_banner_item_title);
            holder.id_text_banner_item_description = (TextView) v.findViewById(R.id.id_text_banner_item_description);
            holder.id_text_banner_item_hits = (TextView) v.findViewById(R.id.id_text_banner_item_hits);
            holder.id_text_timestamp = (TextView) v.findViewById(R.id.id_text_timestamp);
            v.setTag(holder);

        } else {
            holder = (ViewHolder) v.getTag();
        }
        final BannerObject bannerObject = list.get(position);
        holder.id_text_banner_item_title.setText(Html.fromHtml(bannerObject.getTitle()));
        holder.id_text_banner_item_hits.setText(Html.fromHtml(mContext.getString(
                R.string.string_banner_item_hits, bannerObject.getHits() + "")));
        holder.id_text_timestamp.setText(bannerObject.getTimestamp());
        holder.id_text_banner_item_description.setText(Html
                .fromHtml(bannerObject.getDescription()));
        // Visibility is set in both branches because row views are recycled: a view first used for
        // row 0 would otherwise keep its image when reused further down.
        if(position == 0){
            holder.id_image_banner_item.setVisibility(View.VISIBLE);
            String imageSrc = bannerObject.getImageSrc();
            Glide.with(mContext).load(imageSrc).placeholder(R.drawable.loading_for_ads).error(R.drawable.yibaozhengce_default_icon).into(holder.id_image_banner_item);
        } else {
            holder.id_image_banner_item.setVisibility(View.GONE);
        }

        // A new listener is set on each bind so a recycled view opens the item it currently shows,
        // captured through the final bannerObject.
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                HealthCareApplication healthCareApplication = (HealthCareApplication) mContext.getApplicationContext();

                    // For example, with id 15 and versionCode 20 the URL is CmsApi.newsUrl
                    // followed by "15&version=20".
                    String url = CmsApi.newsUrl + bannerObject.getId() + "&version=" + healthCareApplication.versionCode;
                    Intent intent = new Intent(mContext, CustomYbtWebViewActivity_.class);
                    intent.putExtra("tittle", "");
                    intent.putExtra("ulr", url);
                    // Started from the fragment rather than the context, so the result with
                    // request code 4003 is delivered to MedicalFragment's onActivityResult.
                    medicalFragment.startActivityForResult(intent, 4003);

            }

        });




        return v;
    }

    class ViewHolder {
        ImageView id_image_banner_item;
        TextView id_text_banner_item_title;
        TextView id_text_banner_item_description;
        TextView id_text_banner_item_hits;
        TextView id_text_timestamp;
    }

    public MedicalAdapter(Context context, MedicalFragment medicalFragment) {
        mContext = context;
        this.medicalFragment = medicalFragment;
    }

    public void setMedicalListData(List<BannerObject> datas) {
        list = datas;
        notifyDataSetChanged();
    }


}
