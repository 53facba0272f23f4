/*
 * Holds one dictionary entry (type, display name, id and parent id) and renders it as a clickable
 * keyword row for a list adapter. Callers fill it through the setters, or call
 * setIsHealthInsurance to pick one of two fixed pharmacy-type choices. getView binds the name into
 * the row. A tap hands the entry back to the hosting Context when that Context implements
 * DictionaryListener.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util.impl;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.listener.DictionaryListener;
import com.lanrelio.health.app.pmi_ningbo_pro.listener.ItemViewCreator;
import com.lanrelio.health.app.pmi_ningbo_pro.config.EDictionary;

public class DictionaryListDTO implements ItemViewCreator{

    EDictionary dictionaryType;
    String      name;
    private String parentId;
    String      id;
    String      deleteStatus;
    String      createTime;
    String      updateTime;

    public DictionaryListDTO() {

    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Fixes the type to PharmacyType and sets id "0" for true or "1" for false, each with its own
     * fixed label, so any name set earlier is overwritten.
     */
    public void setIsHealthInsurance(boolean isHealthInsurance) {
        this.dictionaryType = EDictionary.PharmacyType;
        if (isHealthInsurance) {
            this.id = "0";
            this.name = "医保";
        } else {
            this.id = "1";
            this.name = "非医保";
        }
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public EDictionary getDictionaryType() {
        return dictionaryType;
    }

    /**
     * Returns this so the type can be set while chaining on a new instance.
     */
    public DictionaryListDTO setDictionaryType(EDictionary dictionaryType) {
        this.dictionaryType = dictionaryType;
        return this;
    }

    @Override
    public View getView(final Context context, View convertView, ViewGroup parent) {

        // A recycled row is reused as is, and only a null convertView causes the shared keyword
        // layout to be inflated.
        if (convertView == null) {
            convertView = View.inflate(context,
                                       R.layout.layout_key_work_list_item,
                                       null);
        }

        TextView id_text_key_word = (TextView) convertView.findViewById(R.id.id_text_key_word);
        if (id_text_key_word != null) {

            id_text_key_word.setText(name);
            id_text_key_word.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("Mira",
                          "Pop Inner On Click [" + v + "]");
                    // A Context that does not implement DictionaryListener gets no callback, so
                    // the tap only logs.
                    if (context instanceof DictionaryListener) {
                        ((DictionaryListener) context).onDictionaryLoaded(DictionaryListDTO.this);

                    }
                }
            });
        }
        return convertView;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

}
