/*
 * Persists H5 service result objects through an ORMLite DAO taken from the database helper when
 * constructed, and offers saving, loading all rows and deleting lists of them. Every method prints
 * and swallows its errors, so callers see a failure only as results missing or left unchanged.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultDTO;
import com.lanrelio.health.app.pmi_ningbo_pro.util.DatabaseHelper;

import java.util.List;

public class H5ServiceResultDao {

    private Context context;
    private DatabaseHelper databaseHelper;
    private Dao<H5ServiceResultDTO, Integer> dao;

    public H5ServiceResultDao(Context context){
        this.context = context;
        // On any failure here the error is printed and dao is left null.
        try {
            databaseHelper = DatabaseHelper.getHelper(context);
            dao = databaseHelper.getDao(H5ServiceResultDTO.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveH5ServiceResults(List<H5ServiceResultDTO> h5ServiceResultDTOS){
        // Null or empty input does nothing.
        if(h5ServiceResultDTOS != null && h5ServiceResultDTOS.size() > 0){
            try {
                for (H5ServiceResultDTO banner : h5ServiceResultDTOS) {
                    // Inserts run one at a time until one throws, and earlier inserts are kept.
                    dao.create(banner);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public List<H5ServiceResultDTO> loadH5ServiceResults() {
        List<H5ServiceResultDTO> h5ServiceResultDTOS = null;
        try {
            // Returns all stored rows, or null when the query fails, so callers must handle null
            // as well as an empty list.
            h5ServiceResultDTOS = dao.queryBuilder().query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return h5ServiceResultDTOS;
    }

    public void removeH5ServiceResults(List<H5ServiceResultDTO> h5ServiceResultDTOS) {
        if(h5ServiceResultDTOS != null && h5ServiceResultDTOS.size() > 0){
            try {
                for (H5ServiceResultDTO banner : h5ServiceResultDTOS) {
                    // Each object is deleted by its id; the first failure skips the rest.
                    dao.delete(banner);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
