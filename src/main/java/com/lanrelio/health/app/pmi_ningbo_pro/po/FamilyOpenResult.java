/*
 * Reports open only when the isOpen string is 0; null or any other value yields false.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class FamilyOpenResult extends BaseResult {

    String isOpen;


    public boolean getIsOpen() {
        return isOpen != null && isOpen.equalsIgnoreCase("0");
    }

}
