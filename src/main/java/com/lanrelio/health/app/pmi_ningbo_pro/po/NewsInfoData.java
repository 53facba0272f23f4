package com.lanrelio.health.app.pmi_ningbo_pro.po;

import java.util.List;

/**
 * 消息列表 响应信息: one page of news and the total count.
 */
public class NewsInfoData extends BaseResult {
    NewsPage result;

    public NewsPage getResult() {
        return result;
    }

    public static class NewsPage {
        int count;
        List<NewsInfo> list;

        public int getCount() {
            return count;
        }

        public List<NewsInfo> getList() {
            return list;
        }
    }
}
