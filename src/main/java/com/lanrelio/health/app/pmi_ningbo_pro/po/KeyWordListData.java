/*
 * Response wrapper exposing a read-only list of KeyWordListDTO entries, taken from result.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.KeyWordListDTO;

import java.util.List;

public class KeyWordListData extends BaseResult {
    List<KeyWordListDTO> result;

    public List<KeyWordListDTO> getResult() {
        return result;
    }
}
