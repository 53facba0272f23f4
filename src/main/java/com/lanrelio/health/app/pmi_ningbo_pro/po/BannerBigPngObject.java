/*
 * Builds a list-item view for a banner entry: an image above its title, hit count, timestamp and
 * description, using the inherited banner fields. getView fills the text through a private
 * ViewHolder. It then starts an asynchronous Glide bitmap load whose callback sizes the image view
 * from the application's screen width. A failed load is sent through the same callback with a null
 * bitmap, so one branch handles the fallback image. Tapping the item opens the news page for the
 * entry's id.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.listener.ItemViewCreator;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.CmsApi;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SdCardBindingDialog;

public class BannerBigPngObject extends BannerObject implements ItemViewCreator {

    int width = -1;

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public View getView(final Context context, View convertView, ViewGroup parent) {

        // convertView is not reused, so each call inflates a new view and starts a new image load.
        View view = View.inflate(context, R.layout.layout_bigger_banner_item, null);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Title, description and the formatted hit count pass through Html.fromHtml, so any markup
        // in them is rendered. The timestamp is set as plain text.
        viewHolder.id_text_banner_item_title.setText(Html.fromHtml(title));
        viewHolder.id_text_banner_item_hits.setText(Html.fromHtml(context.getString(R.string.string_banner_item_hits, hits + "")));
        viewHolder.id_text_timestamp.setText(timestamp);
        viewHolder.id_text_banner_item_description.setText(Html.fromHtml(description));
        // An empty source is turned into null, so empty and null sources are handled the same way
        // by Glide.
        final String url = imageSrc != null && !imageSrc.isEmpty() ? imageSrc : null;
        // The cast requires the app's Application class to be HealthCareApplication, which
        // supplies the screenWidth used for scaling.
        final HealthCareApplication app = (HealthCareApplication) context.getApplicationContext();
        Glide.with(context).load(url).asBitmap()
                .placeholder(R.drawable.loading_for_ads) // 占位符
                .error(R.drawable.yibaozhengce_default_icon)  //设置错误图片
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The bitmap is delivered to a SimpleTarget, so this code sets the size
                        // and image by hand rather than Glide setting the ImageView itself.
                        if (resource != null) {
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            // The cast requires the image view's parent in the inflated layout to
                            // be a LinearLayout.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.id_image_banner_item.getLayoutParams();
                            params.width = app.screenWidth;
                            // Keeps the bitmap's aspect ratio at full screen width. For example, a
                            // 1080-pixel screen and a 540×300 bitmap give 1080 / 540 × 300 = 600.
                            params.height = (int) (app.screenWidth / (float) width * height);
                            viewHolder.id_image_banner_item.setLayoutParams(params);
                            viewHolder.id_image_banner_item.setImageBitmap(resource);
                        } else {
                            // Fallback sizing: fill the parent's width at a fixed 600-pixel
                            // height, and stretch the default icon to fit.
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.id_image_banner_item.getLayoutParams();
                            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                            params.height = 600;
                            viewHolder.id_image_banner_item.setLayoutParams(params);
                            viewHolder.id_image_banner_item.setScaleType(ImageView.ScaleType.FIT_XY);
                            viewHolder.id_image_banner_item.setImageDrawable(context.getResources().getDrawable(R.drawable.yibaozhengce_default_icon));
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Failures reuse the null-bitmap branch of onResourceReady, so a load
                        // error shows the same default icon and sizing.
                        onResourceReady(null, null);
                    }
                });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is the CmsApi news base with the entry id appended directly, with no
                // separator added here.
                SdCardBindingDialog.switchNewsActivity(context, CmsApi.newsUrl + id);
            }
        });
        return view;
    }

    /**
     * Looks up the item's child views once per inflated view. Each id must exist in
     * layout_bigger_banner_item, or the field stays null and the setText calls fail.
     */
    private class ViewHolder {

        ImageView id_image_banner_item;
        TextView id_text_banner_item_title;
        TextView id_text_banner_item_description;
        TextView id_text_banner_item_hits;
        TextView id_text_timestamp;


        public ViewHolder(View view) {
            id_image_banner_item = (ImageView) view.findViewById(R.id.id_image_banner_item);
            id_text_banner_item_title = (TextView) view.findViewById(R.id.id_text_banner_item_title);
            id_text_banner_item_description = (TextView) view.findViewById(R.id.id_text_banner_item_description);
            id_text_banner_item_hits = (TextView) view.findViewById(R.id.id_text_banner_item_hits);
            id_text_timestamp = (TextView) view.findViewById(R.id.id_text_timestamp);
        }
    }

}
