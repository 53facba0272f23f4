/*
 * One search keyword entry that also renders itself as a list row showing its name.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.ItemViewProvider;

/**
 * 搜索关键字列表
 */
public class KeyWordListDTO implements ItemViewProvider {
    //主键
    String id;
    String name;
    String type;
    String delFlag;
    String link;
    String searches;

    /**
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * @return type
     */
    public String getType() {
        return type;
    }


    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {

        if (convertView == null) {

            // Inflates the row layout only when there is no recycled view to reuse; otherwise the
            // given view is rebound.
            convertView = View.inflate(context, R.layout.layout_key_work_list_item, null);

        }

        TextView id_text_key_word = (TextView) convertView.findViewById(R.id.id_text_key_word);

        // findViewById returns null if the view lacks this id, and in that case the view is
        // returned without text.
        if (id_text_key_word != null) {

            id_text_key_word.setText(name);

        }


        return convertView;

    }
}
