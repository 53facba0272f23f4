package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * Answer handed back to an H5 page: code, message and the optional hospital code or image.
 */
public class ParameterToHtmlInfo extends BaseResult {
    String YYDM;
    String image;

    public void setYYDM(String YYDM) {
        this.YYDM = YYDM;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
