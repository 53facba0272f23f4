/*
 * Response wrapper whose public result field holds the list of ImageBannerObject entries.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import java.util.List;

public class ImageBannerBean extends BaseResult {

    public List<ImageBannerObject> result;
}
