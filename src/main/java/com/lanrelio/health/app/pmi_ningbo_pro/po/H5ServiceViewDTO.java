/*
 * Wraps a copy of a list of H5 services: the constructor adds every element to the view's own
 * list.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: h5服务显示的服务服务集合ViewDTO
 */

public class H5ServiceViewDTO {
    List<H5ServiceResultDTO> list = new ArrayList<>();

    /**
     * Later changes to the caller's list do not reach this view, but the element objects are
     * shared. A null argument makes ArrayList.addAll throw.
     */
    public H5ServiceViewDTO(List<H5ServiceResultDTO> h5ServiceResults) {
        list.addAll(h5ServiceResults);
    }

}
