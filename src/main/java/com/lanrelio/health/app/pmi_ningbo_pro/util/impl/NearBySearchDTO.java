/*
 * Wraps one search string as a list row that shows the text and passes taps to a click listener
 * when one has been set.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.listener.ItemViewCreator;

public class NearBySearchDTO implements ItemViewCreator {
    String searchStr;

    View.OnClickListener listener;

    public NearBySearchDTO(String s) {
        this.searchStr = s;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public String getSearchStr() {
        return searchStr;
    }

    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call, and the layout's root view must be a TextView
        // because it is cast directly.
        convertView = View.inflate(context,
                                   R.layout.text_search_result_list_item,
                                   null);

        TextView textView = (TextView) convertView;
        textView.setText(searchStr);

        // A row built before setListener has been called gets no click handler.
        if (listener != null) {
            convertView.setOnClickListener(listener);
        }
        return convertView;
    }
}
