/*
 * Response wrapper whose result field holds the keyword list; getResult returns that list as
 * stored.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

import java.util.List;

public class KeyWordListData extends BaseResult {

    List<KeyWordListDTO> result;

    public List<KeyWordListDTO> getResult() {
        return result;
    }

}
