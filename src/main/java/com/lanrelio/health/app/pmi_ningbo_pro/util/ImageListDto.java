/*
 * Carries an image's id and storage path as package-private fields.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

public class ImageListDto {
    //图片id
    String id;
    //图片路径
    String imagePath;
}
