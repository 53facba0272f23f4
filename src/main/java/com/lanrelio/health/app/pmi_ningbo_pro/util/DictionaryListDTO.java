/*
 * A dictionary entry that renders itself as a list row. getView binds the name to a text view and
 * reports clicks to the hosting context when that context implements DictionaryItemListener,
 * passing this entry. dictionaryType is set from outside, either through setDictionaryType or by
 * setIsHealthInsurance, which fills a fixed pharmacy-type entry.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.config.EDictionary;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.DictionaryItemListener;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.ItemViewProvider;

public class DictionaryListDTO  implements ItemViewProvider {

    EDictionary dictionaryType;
    String name;
    String id;
    String createTime;
    String updateTime;
    String deleteStatus;
    private String parentId;

    public EDictionary getDictionaryType() {
        return dictionaryType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    @Override
    public View getView(final Context context, View convertView, ViewGroup parent){
        if(convertView == null){
            // Inflates only when no recycled view is supplied, so a reused row keeps its layout
            // and only the text and listener change.
            convertView = View.inflate(context, R.layout.layout_key_work_list_item,null);
        }

        TextView textView = (TextView)convertView.findViewById(R.id.id_text_key_word);
        // If the layout has no such id, the row shows no text and ignores clicks.
        if(textView != null){
            textView.setText(name);
            // A fresh listener is set on every bind, so a recycled row reports the entry it was
            // last bound to.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("Mira","Pop Inner On Click ["+v+"]");
                    // If the context does not implement DictionaryItemListener, a click is only
                    // logged.
                    if(context instanceof DictionaryItemListener){
                        DictionaryItemListener listener = (DictionaryItemListener)context;
                        listener.onItemClick(DictionaryListDTO.this);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Returns this so the type can be set in a chained call.
     */
    public DictionaryListDTO setDictionaryType(EDictionary dictionaryType) {
        this.dictionaryType = dictionaryType;
        return this;
    }

    /**
     * Overwrites type, id and name together: true gives id "0", false gives id "1", each with its
     * own fixed label.
     */
    public void setIsHealthInsurance(boolean isHealthInsurance){
        this.dictionaryType = EDictionary.PharmacyType ;
        if(isHealthInsurance){
            this.id = "0";
            this.name ="\u533b\u4fdd";
        }else {
            this.id = "1";
            this.name ="\u975e\u533b\u4fdd";
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
