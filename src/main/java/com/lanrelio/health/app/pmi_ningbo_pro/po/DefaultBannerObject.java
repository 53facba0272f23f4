package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * 默认图片类
 */
public class DefaultBannerObject extends ImageBannerObject {

}
