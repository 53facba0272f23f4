/*
 * Turns a service-list JSON response into an H5ServiceResultBean. Code and msg are copied from the
 * top level, and each object in the data array becomes one H5ServiceResultDTO. Parsing errors are
 * caught and printed, so callers get a bean back even on failure, possibly only partly filled.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultBean;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    /**
     * 解析Service列表信息
     */
    public static H5ServiceResultBean getServiceInfo(String jsonStr) {
        H5ServiceResultBean h5ServiceResultBean = new H5ServiceResultBean();
        JSONObject jsonTemp;
        List<H5ServiceResultDTO> h5ServiceList = new ArrayList<>();
        try {
            JSONObject jobj = new JSONObject(jsonStr);
            // getString throws for a missing key, and the catch below then leaves the remaining
            // fields unset.
            h5ServiceResultBean.setCode(jobj.getString("code"));
            h5ServiceResultBean.setMsg(jobj.getString("msg"));
            if (!jobj.isNull("data")) {
                JSONArray datas = jobj.getJSONArray("data");
                for (int i = 0; i < datas.length(); i++) {
                    // A non-object element fails this cast, and the exception abandons the whole
                    // list.
                    jsonTemp = (JSONObject) datas.get(i);
                    H5ServiceResultDTO result = new H5ServiceResultDTO();
                    result.setServiceName(jsonTemp.getString("appName"));
                    result.setAppState(jsonTemp.getString("appState"));
                    result.setServiceCode(jsonTemp.getString("appCode"));
                    result.setServiceLink(jsonTemp.getString("appLink"));
                    // appState feeds both appState and serviceStatus, so the two always match.
                    result.setServiceStatus(jsonTemp.getString("appState"));
                    result.setServiceIcon(jsonTemp.getString("appIcon"));
                    h5ServiceList.add(result);
                }
                // Set only after the loop completes, so a failure on any element leaves data unset
                // rather than partial.
                h5ServiceResultBean.setData(h5ServiceList);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return h5ServiceResultBean;
    }
}
