/*
 * Holds one keyword search entry and renders its name into the shared keyword row layout for a
 * list adapter, reusing a recycled row when one is passed in.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util.impl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.listener.ItemViewCreator;

public class KeyWordListDTO implements ItemViewCreator{

    String id;
    String name;
    String link;
    String searches;
    String type;
    String delFlag;

    public KeyWordListDTO() {

    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public View getView(Context context, final View convertView, ViewGroup parent) {

        View view = convertView;

        // Inflates only when there is no recycled row, and unlike the dictionary row no click
        // handler is attached here.
        if (view == null) {
            view = View.inflate(context,
                                       R.layout.layout_key_work_list_item,
                                       null);
        }

        TextView id_text_key_word = (TextView) view.findViewById(R.id.id_text_key_word);
        if (id_text_key_word != null) {

            id_text_key_word.setText(name);
        }
        return view;
    }
}
