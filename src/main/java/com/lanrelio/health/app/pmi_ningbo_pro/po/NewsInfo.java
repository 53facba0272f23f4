/*
 * One news item of a list page, with its id, text, date, read status and link. Status is an int,
 * so a status never set stays 0, which reads as unread.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * One pushed news item. status 0 = unread, 1 = read.
 */
public class NewsInfo {
    String id;
    String title;
    String content;
    String date;
    int status;
    String linkUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
