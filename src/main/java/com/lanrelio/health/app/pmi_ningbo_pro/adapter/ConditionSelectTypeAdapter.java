/*
 * Renders a list of dictionary entries as selectable text rows and marks at most one of them as
 * checked. A caller picks the row through setCheckItem, which stores the index and rebinds the
 * visible rows; setViewContent then compares each row's holder position with that index to choose
 * the text color and the trailing check drawable.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.DictionaryListDTO;

import java.util.List;

public class ConditionSelectTypeAdapter extends CommonAdapter<DictionaryListDTO> {


    private int position;

    /**
     * -1 means nothing has been checked yet; while it holds, setViewContent leaves the color and
     * drawable as the layout or an earlier binding set them.
     */
    private int checkItemPosition = -1;

    public ConditionSelectTypeAdapter(Context context, List<DictionaryListDTO> mDatas) {
        super(context, mDatas, R.layout.activity_condition_select_type_item);


    }


    @Override
    public void setViewContent(CommonViewHolder holder, DictionaryListDTO dictionaryListDTO) {


        position = holder.getPosition();
        TextView textView = (TextView) holder.getView(R.id.text);
        textView.setText(dictionaryListDTO.getName());
        if (checkItemPosition != -1) {
            if (checkItemPosition == position) {
                textView.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.drop_down_checked), null);
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

    }

    /**
     * For example, setCheckItem(2) gives row 2 the selected color and check icon, and every other
     * bound row the unselected color with no drawable.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }


}
