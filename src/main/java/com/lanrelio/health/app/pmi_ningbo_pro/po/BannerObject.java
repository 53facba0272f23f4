/*
 * Maps one article banner from cms JSON through Gson, and to rows of the tb_banner table through
 * ORMLite.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 图文资讯 (article banner), read from the cms service and cached in tb_banner.
 */
@DatabaseTable(tableName = "tb_banner")
public class BannerObject {

    /**
     * Database-made primary key, apart from the server's id column, so each insert adds a new row
     * even for an id already stored.
     */
    @DatabaseField(generatedId = true)
    private int generatedId;

    @DatabaseField(columnName = "id")
    String id;
    @DatabaseField(columnName = "title")
    String title;
    @DatabaseField(columnName = "description")
    @SerializedName(value = "subtitle", alternate = {"description"})
    String description;
    @DatabaseField(columnName = "hits")
    int hits;
    @DatabaseField(columnName = "url")
    String url;
    @DatabaseField(columnName = "timestamp")
    String timestamp;
    @DatabaseField(columnName = "imageSrc")
    String imageSrc;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getHits() {
        return hits;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getImageSrc() {
        return imageSrc;
    }
}
