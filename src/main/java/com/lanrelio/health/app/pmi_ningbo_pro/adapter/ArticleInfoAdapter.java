/*
 * Shows articles as rows with an image, title, description, hit count and timestamp, and opens a
 * web page for a tapped article. setArticleListData swaps in the caller's list and redraws.
 * getView reuses rows through a holder kept in the view's tag and fills them from the item at that
 * position. Clicks are started through the supplied fragment, so the result returns to it with
 * request code 4004.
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
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

public class ArticleInfoAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount is 0 before any data is set; a later null list is also counted as
     * 0.
     */
    private List<BannerObject> list = new ArrayList<BannerObject>();

    private ViewHolder holder;
    private HomeFragment homeDynamicFragment;

    public ArticleInfoAdapter(Context context,HomeFragment homeDynamicFragment) {
        this.mContext = context;
        this.homeDynamicFragment = homeDynamicFragment;
    }

    public void setArticleListData(List<BannerObject> list) {
        // The caller's list is kept by reference, not copied.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views are looked up once; a reused row gets its
        // holder back from the tag without further lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_banner_item, null);
            holder.id_image_banner_item = convertView.findViewById(R.id.id_image_banner_item);
            holder.id_text_banner_item_title = convertView.findViewById(R.id.id_text_banner_item_title);
            holder.id_text_banner_item_description = convertView.findViewById(R.id.id_text_banner_item_description);
            holder.id_text_banner_item_hits = convertView.findViewById(R.id.id_text_banner_item_hits);
            holder.id_text_timestamp = convertView.findViewById(R.id.id_text_timestamp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BannerObject article = list.get(position);
        holder.id_text_banner_item_title.setText(Html.fromHtml(article.getTitle()));
        // The hit count becomes a string through concatenation and is put into a resource string,
        // which is then parsed as HTML like the title and description.
        holder.id_text_banner_item_hits.setText(Html.fromHtml(mContext.getString(R.string.string_banner_item_hits, "" + article.getHits())));
        holder.id_text_timestamp.setText(article.getTimestamp());
        holder.id_text_banner_item_description.setText(Html.fromHtml(article.getDescription()));

        String imageSrc = article.getImageSrc();
        // The placeholder shows while the image loads, and the error drawable shows if the load
        // fails.
        Glide.with(mContext)
                .load(imageSrc)
                .placeholder(R.drawable.load_empty)
                .error(R.drawable.load_error)
                .into(holder.id_image_banner_item);
        // A new listener is set on every bind, so a reused row opens the article it now shows,
        // captured through the final local.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HealthCareApplication healthCareApplication = (HealthCareApplication) mContext.getApplicationContext();
                // The URL joins the news base, the article id and the app version code; for
                // example, id 12 and version code 30 append "12&version=30".
                String webUrl = CmsApi.newsUrl + article.getId() + "&version=" + healthCareApplication.versionCode;
                Intent intent = new Intent(mContext, CustomYbtWebViewActivity_.class);
                intent.putExtra("tittle", "");
                intent.putExtra("ulr", webUrl);
                homeDynamicFragment.startActivityForResult(intent, 4004);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView id_image_banner_item;
        TextView id_text_banner_item_title;
        TextView id_text_banner_item_description;
        TextView id_text_banner_item_hits;
        TextView id_text_timestamp;
    }
}
