/*
 * Holds two string lists, medicareNo and photo, with plain getters and setters.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import java.util.List;

public class UserHeaderBean {

    List<String> medicareNo;
    List<String> photo;

    public List<String> getMedicareNo() {
        return medicareNo;
    }

    public List<String> getPhoto() {
        return photo;
    }

    /**
     * Checks only photo: true for a non-empty photo list, false for null or empty, whatever
     * medicareNo holds.
     */
    public boolean hasData() {

        if (photo != null && photo.size() != 0) {
            return true;
        }

        return false;
    }

    public void setMedicareNo(List<String> medicareNo) {
        this.medicareNo = medicareNo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }
}
