/*
 * Text-only banner item for entries shown without an image, built by copying the fields of a
 * BannerBigPngObject. getView inflates a layout with no image view and fills title, hit count,
 * timestamp and description through a private ViewHolder. It makes the whole item open the entry's
 * news page when tapped, the same as the image variant.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.listener.ItemViewCreator;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.CmsApi;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SdCardBindingDialog;

public class BannerNoPngObject implements ItemViewCreator {

    public String id;
    public String title;
    /**
     * Gson fills this field from the JSON key subtitle, not from description.
     */
    @SerializedName("subtitle")
    public String description;
    public int hits;
    public String url;
    public String timestamp;

    /**
     * Copies the shared fields by reference from the image variant. The source must be non-null or
     * the first read throws.
     */
    public BannerNoPngObject(BannerBigPngObject object) {
        this.id = object.id;
        this.title=object.title;
        this.description=object.description;
        this.hits=object.hits;
        this.url=object.url;
        this.timestamp=object.timestamp;
    }


    @Override
    public View getView(final Context context, View convertView, ViewGroup parent) {

        // As in the image variant, convertView is ignored and a new view is inflated on every
        // call.
        View view = View.inflate(context, R.layout.layout_banner_no_png_item, null);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Html.fromHtml renders any markup in the title, the description and the formatted hit
        // text.
        viewHolder.id_text_banner_item_title.setText(Html.fromHtml(title));
        viewHolder.id_text_banner_item_hits.setText(Html.fromHtml(context.getString(R.string.string_banner_item_hits, hits + "")));
        viewHolder.id_text_timestamp.setText(timestamp);
        viewHolder.id_text_banner_item_description.setText(Html.fromHtml(description));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same address as the image variant: the CmsApi news base followed
                // directly by id.
                SdCardBindingDialog.switchNewsActivity(context, CmsApi.newsUrl + id);
            }
        });
        return view;
    }

    private class ViewHolder {

        TextView id_text_banner_item_title;
        TextView id_text_banner_item_description;
        TextView id_text_banner_item_hits;
        TextView id_text_timestamp;


        /**
         * Each id must exist in layout_banner_no_png_item, or the lookup returns null and getView
         * fails on setText.
         */
        public ViewHolder(View view) {
            id_text_banner_item_title = (TextView) view.findViewById(R.id.id_text_banner_item_title);
            id_text_banner_item_description = (TextView) view.findViewById(R.id.id_text_banner_item_description);
            id_text_banner_item_hits = (TextView) view.findViewById(R.id.id_text_banner_item_hits);
            id_text_timestamp = (TextView) view.findViewById(R.id.id_text_timestamp);
        }
    }


}
