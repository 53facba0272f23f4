/*
 * Binds message categories to rows with a name, latest content, date, icon and unread badge. The
 * badge depends on the public type field set through setType: it can appear only in mode 0.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.po.MessageTypeBean;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.List;

public class MessageTypeAdapter extends CommonAdapter<MessageTypeBean> {

    public int type = 0; // 0 未读消息类型列表 1 所有消息类型列表

    public MessageTypeAdapter(Context context, List<MessageTypeBean> mDatas) {
        super(context, mDatas, R.layout.message_type_item);
    }

    /**
     * 设置ViewHolder内容
     *
     * @param commonViewHolder
     * @param messageTypeBean
     */
    @Override
    public void setViewContent(CommonViewHolder commonViewHolder, MessageTypeBean messageTypeBean) {
        commonViewHolder.setText(R.id.message_type_name,messageTypeBean.getMessageTypeName());
        // Empty content skips setText, so a recycled row keeps whatever text it last showed.
        if(StringUtil.isNotEmpty(messageTypeBean.getNewsContent())){
            commonViewHolder.setText(R.id.lately_message_send_content,messageTypeBean.getNewsContent());
        }
        if(StringUtil.isNotEmpty(messageTypeBean.getDate())){
            commonViewHolder.setText(R.id.lately_message_send_date,messageTypeBean.getDate());
        }else{
            commonViewHolder.setWidgetGone(R.id.lately_message_send_date);
        }

        if (StringUtil.isNotEmpty(messageTypeBean.getMessageTypeIcon())) {
            ImageView img_message_type_icon=(ImageView) commonViewHolder.getView(R.id.img_message_type_icon);
            String imgUrl = "http://img.health-service.example" + messageTypeBean.getMessageTypeIcon();
            Glide.with(context).load(imgUrl).placeholder(R.drawable.load_empty2).error(R.drawable.load_error_for_messageicon).into(img_message_type_icon);
        }
       
        // The && chain short-circuits, so parseInt only runs on a non-empty count; for example "3"
        // with type 0 shows a badge of 3, while the same item with type 1, or a count of "0",
        // hides it.
        if(StringUtil.isNotEmpty(messageTypeBean.getUnreadCount())&&Integer.parseInt(messageTypeBean.getUnreadCount())>0&&type==0){
            commonViewHolder.setText(R.id.tv_unread_message_count,messageTypeBean.getUnreadCount());
            commonViewHolder.setWidgetVISIBLE(R.id.tv_unread_message_count);
        }else{
            commonViewHolder.setWidgetGone(R.id.tv_unread_message_count);
        
        }
    }

    /**
     * Does not rebind by itself; rows pick up the new mode on their next bind, such as after
     * notifyDataSetChanged.
     */
    public void setType(int type) {
        this.type = type;
    }
}
