/*
 * Fills a news row from a NewsInfo with its title, content and date text, and shows the unread
 * mark only while status is 0.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.content.Context;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NewsInfo;

import java.util.List;

/**
 * Rows of one message type's news: title, text, date, and a mark while the item is unread
 * (status 0).
 */
public class NewsInfoAdapter extends CommonAdapter<NewsInfo> {

    public NewsInfoAdapter(Context context, List<NewsInfo> mDatas) {
        super(context, mDatas, R.layout.layout_news_info_item);
    }

    @Override
    public void setViewContent(CommonViewHolder holder, NewsInfo newsInfo) {
        holder.setText(R.id.id_text_news_title, newsInfo.getTitle())
                .setText(R.id.id_text_news_content, newsInfo.getContent())
                .setText(R.id.id_text_news_date, newsInfo.getDate());
        // Both branches set the mark, so a reused row view never keeps the previous item's state;
        // any status other than 0, not just 1, hides it.
        if (newsInfo.getStatus() == 0) {
            holder.setWidgetVISIBLE(R.id.id_image_news_unread);
        } else {
            holder.setWidgetGone(R.id.id_image_news_unread);
        }
    }
}
