/*
 * Result whose data and dfList arrive as raw strings, not as the lists that H5ServiceResultBean
 * reads from the same keys.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class HomePageServiceResult extends BaseResult {
    final static String AES_KEY="YOUR_AES_KEY";
    String data;
    String dfList;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDfList() {
        return dfList;
    }

    public void setDfList(String dfList) {
        this.dfList = dfList;
    }
}
