/*
 * Saves, loads and deletes image banner objects with an ORMLite DAO that the constructor gets from
 * the database helper. Errors are printed inside each method and never reach the caller.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.lanrelio.health.app.pmi_ningbo_pro.po.ImageBannerObject;
import com.lanrelio.health.app.pmi_ningbo_pro.util.DatabaseHelper;

import java.util.List;

public class ImageBannerDao {

    private Context context;
    private Dao<ImageBannerObject, Integer> dao;
    private DatabaseHelper databaseHelper;

    public ImageBannerDao(Context context){
        this.context = context;
        // A failure to get the helper or the DAO is printed and leaves dao null.
        try {
            databaseHelper = DatabaseHelper.getHelper(context);
            dao = databaseHelper.getDao(ImageBannerObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveImageBanners(List<ImageBannerObject> imageBanners){
        // Only a non-empty list is written.
        if(imageBanners != null && imageBanners.size() > 0){
            try {
                for (ImageBannerObject imageBanner : imageBanners) {
                    // Each object is inserted separately; if one throws, the loop ends and earlier
                    // inserts remain.
                    dao.create(imageBanner);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public List<ImageBannerObject> loadImageBanners() {
        List<ImageBannerObject> imageBanners = null;
        try {
            // Yields all stored image banners, or null if the query throws.
            imageBanners = dao.queryBuilder().query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageBanners;
    }

    public void removeImageBanners(List<ImageBannerObject> imageBanners) {
        if(imageBanners != null && imageBanners.size() > 0){
            try {
                for (ImageBannerObject imageBanner : imageBanners) {
                    // ORMLite removes each row matching the object's id; after the first exception
                    // the rest are left in place.
                    dao.delete(imageBanner);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
