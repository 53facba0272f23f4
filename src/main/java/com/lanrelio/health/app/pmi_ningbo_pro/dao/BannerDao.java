/*
 * Saves, loads and deletes banner rows through an ORMLite DAO taken from the database helper in
 * the constructor. Each method prints and swallows its own exceptions instead of throwing them.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BannerObject;
import com.lanrelio.health.app.pmi_ningbo_pro.util.DatabaseHelper;

import java.util.List;

public class BannerDao {

    private Context context;
    private Dao<BannerObject, Integer> dao;
    private DatabaseHelper databaseHelper;

    public BannerDao(Context context){
        this.context = context;
        // If the helper or the DAO cannot be obtained, the error is printed and dao stays null.
        try {
            databaseHelper = DatabaseHelper.getHelper(context);
            dao = databaseHelper.getDao(BannerObject.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveBanners(List<BannerObject> banners){
        if(banners != null && banners.size() > 0){
            try {
                // Rows are created one at a time; the first failure ends the loop, and rows
                // created before it stay stored.
                for (BannerObject banner : banners) {
                    dao.create(banner);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public List<BannerObject> loadBanners() {
        List<BannerObject> banners = null;
        try {
            // Returns every stored banner, or null if the query throws.
            banners = dao.queryBuilder().query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return banners;
    }

    public void removeBanners(List<BannerObject> banners) {
        if(banners != null && banners.size() > 0){
            try {
                for (BannerObject banner : banners) {
                    // ORMLite deletes each object by its id; a failure stops the remaining
                    // deletes.
                    dao.delete(banner);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
