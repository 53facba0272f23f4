/*
 * Response wrapper that adds one dictionary result field to BaseResult.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class DictionaryListData extends BaseResult {
    DictionaryListResult result; // 返回值

    public DictionaryListResult getResult() {
        return result;
    }
}
