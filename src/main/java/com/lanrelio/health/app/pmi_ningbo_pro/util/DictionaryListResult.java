/*
 * Holds five DictionaryListDTO lists. Gson fills four of them from the JSON keys named in
 * @SerializedName, and pharmacyType is built locally with two fixed entries. getDictionaryList
 * tags the entries of the four bound lists with their EDictionary type, then returns the list for
 * the requested type. Setters replace whole lists.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import com.google.gson.annotations.SerializedName;
import com.lanrelio.health.app.pmi_ningbo_pro.config.EDictionary;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class DictionaryListResult {

    List<DictionaryListDTO> pharmacyType = new ArrayList<>();



    /**
     * Seeds pharmacyType in a fixed order, the id "0" entry first and the id "1" entry second.
     */
    public DictionaryListResult() {
        DictionaryListDTO insurance =  new DictionaryListDTO();
        insurance.setIsHealthInsurance(true);
        pharmacyType.add(insurance);
        DictionaryListDTO insurance1 =  new DictionaryListDTO();
        insurance1.setIsHealthInsurance(false);
        pharmacyType.add(insurance1);
    }

    /**
     * The JSON keys differ from the field names: nbAreaList feeds countyList and zjAreaList feeds
     * areaList.
     */
    @SerializedName("nbAreaList")
    List<DictionaryListDTO> countyList;

    @SerializedName("zjAreaList")
    List<DictionaryListDTO> areaList;

    @SerializedName("hospitalTypeList")
    List<DictionaryListDTO> hospitalType;

    @SerializedName("hospitalLevelList")
    List<DictionaryListDTO> hospitalLevel;


    public List<DictionaryListDTO> getAreaList() {
        return areaList;
    }

    public List<DictionaryListDTO> getCountyList() {
        return countyList;
    }

    /**
     * All four tagging chains run on every call, whatever type is asked for. Each predicate is
     * true when parentId is not "0", ignoring case, and is also true for a null parentId.
     */
    public List<DictionaryListDTO> getDictionaryList(EDictionary type) {
        Observable.a(this.hospitalType).a(
                v -> !"0".equalsIgnoreCase(v.getParentId())
        ).a(v -> { v.setDictionaryType(EDictionary.Type); } );

        Observable.a(this.countyList).a(
                v -> !"0".equalsIgnoreCase(v.getParentId())
        ).a(v -> { v.setDictionaryType(EDictionary.County); } );

        Observable.a(this.areaList).a(
                v -> !"0".equalsIgnoreCase(v.getParentId())
        ).a(v -> { v.setDictionaryType(EDictionary.Area); } );


        Observable.a(this.hospitalLevel).a(
                v -> !"0".equalsIgnoreCase(v.getParentId())
        ).a(v -> { v.setDictionaryType(EDictionary.Rank); } );

        // Type maps to hospitalType, County to countyList, Area to areaList and Rank to
        // hospitalLevel. Any other value, including PharmacyType or null, gives pharmacyType. The
        // field itself is returned, so it is null if that list was never set.
        return type == EDictionary.Type ? hospitalType
                : type == EDictionary.County ? countyList
                : type == EDictionary.Area ? areaList
                : type == EDictionary.Rank ? hospitalLevel : pharmacyType;
    }

    public List<DictionaryListDTO> getHospitalLevel() {
        return hospitalLevel;
    }

    public List<DictionaryListDTO> getHospitalType() {
        return hospitalType;
    }

    public List<DictionaryListDTO> getPharmacyType() {
        return pharmacyType;
    }

    public void setAreaList(List<DictionaryListDTO> areaList) {
        this.areaList = areaList;
    }

    public void setCountyList(List<DictionaryListDTO> countyList) {
        this.countyList = countyList;
    }

    public void setHospitalLevel(List<DictionaryListDTO> hospitalLevel) {
        this.hospitalLevel = hospitalLevel;
    }

    public void setHospitalType(List<DictionaryListDTO> hospitalType) {
        this.hospitalType = hospitalType;
    }

    public void setPharmacyType(List<DictionaryListDTO> pharmacyType) {
        this.pharmacyType = pharmacyType;
    }
}
