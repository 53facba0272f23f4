/*
 * Maps one image carousel item from the cms service to a row of the tb_image_banner table through
 * ORMLite, with its title, image source and link.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 图片轮播 item, read from the cms service and cached in tb_image_banner.
 */
@DatabaseTable(tableName = "tb_image_banner")
public class ImageBannerObject {

    /**
     * Database-made key, apart from the server id, so each insert adds a row.
     */
    @DatabaseField(generatedId = true)
    private int generatedId;

    @DatabaseField(columnName = "id")
    String id;
    @DatabaseField(columnName = "title")
    String title;
    @DatabaseField(columnName = "imageSrc")
    String imageSrc;
    @DatabaseField(columnName = "url")
    String url;

    public String getTitle() {
        return title;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public String getUrl() {
        return url;
    }
}
