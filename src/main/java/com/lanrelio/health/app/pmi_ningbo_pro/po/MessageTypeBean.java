/*
 * Message-type or message-item record read by Gson, with each field renamed from a JSON key. The
 * record carries a type's label, icon and unread count, and a message's content, creation time and
 * id. All values are Strings, so the unread count must be parsed before any arithmetic.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageTypeBean implements Serializable {
    /**
     * Filled from the JSON key "value", not "id"; getId therefore returns the type value, and the
     * JSON "id" goes to messageId.
     */
    @SerializedName("value")
    private String id;
    @SerializedName("label")
    private String messageTypeName;
    @SerializedName("count")
    private String unreadCount;
    @SerializedName("remarks")
    private String messageTypeIcon;
    @SerializedName("createTime")
    private String date;
    @SerializedName("content")
    private String newsContent;
    /**
     * Holds the JSON "id"; it differs from the id field above, which Gson reads from "value".
     */
    @SerializedName(value = "id")
    private String messageId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageTypeName() {
        return messageTypeName;
    }

    public void setMessageTypeName(String messageTypeName) {
        this.messageTypeName = messageTypeName;
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getMessageTypeIcon() {
        return messageTypeIcon;
    }

    public void setMessageTypeIcon(String messageTypeIcon) {
        this.messageTypeIcon = messageTypeIcon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
