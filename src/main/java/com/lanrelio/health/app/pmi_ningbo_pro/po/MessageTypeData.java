/*
 * Message type list response: besides code and msg, it carries a total count kept as a string and
 * the list of type entries.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import java.util.List;

/**
 * 消息类型列表 响应信息
 */
public class MessageTypeData extends BaseResult {
    String totalCount;
    List<MessageTypeBean> result;

    public String getTotalCount() {
        return totalCount;
    }

    public List<MessageTypeBean> getResult() {
        return result;
    }
}
