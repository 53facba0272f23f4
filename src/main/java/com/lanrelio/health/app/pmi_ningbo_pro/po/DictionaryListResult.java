/*
 * Holds the hospital-type, hospital-level, county, area and pharmacy-type option lists read by
 * Gson from one response, and hands back one of them by EDictionary value. The four server lists
 * are filled from the JSON keys named in the annotations. The pharmacy list is prebuilt by the
 * instance initializer. getDictionaryList tags the entries of all four server lists in place
 * before it picks the list to return.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;
import com.lanrelio.health.app.pmi_ningbo_pro.config.EDictionary;
import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.DictionaryListDTO;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class DictionaryListResult {
    @SerializedName("hospitalTypeList")
    List<DictionaryListDTO> hospitalType;
    @SerializedName("hospitalLevelList")
    List<DictionaryListDTO> hospitalLevel;
    @SerializedName("nbAreaList")
    List<DictionaryListDTO> countyList;
    @SerializedName("zjAreaList")
    List<DictionaryListDTO> areaList;
    List<DictionaryListDTO> pharmacyType;

    {
        // Runs on every construction, including the default constructor Gson uses, so the pharmacy
        // list always starts as two entries: insured (true) first, then uninsured (false).
        pharmacyType = new ArrayList<>();
        DictionaryListDTO dictionaryListDTO = new DictionaryListDTO();
        dictionaryListDTO.setIsHealthInsurance(true);
        pharmacyType.add(dictionaryListDTO);
        dictionaryListDTO = new DictionaryListDTO();
        dictionaryListDTO.setIsHealthInsurance(false);
        pharmacyType.add(dictionaryListDTO);
    }

    public List<DictionaryListDTO> getHospitalType() {
        return hospitalType;
    }

    public void setHospitalType(List<DictionaryListDTO> hospitalType) {
        this.hospitalType = hospitalType;
    }

    public List<DictionaryListDTO> getHospitalLevel() {
        return hospitalLevel;
    }

    public void setHospitalLevel(List<DictionaryListDTO> hospitalLevel) {
        this.hospitalLevel = hospitalLevel;
    }

    public List<DictionaryListDTO> getCountyList() {
        return countyList;
    }

    public void setCountyList(List<DictionaryListDTO> countyList) {
        this.countyList = countyList;
    }

    public List<DictionaryListDTO> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<DictionaryListDTO> areaList) {
        this.areaList = areaList;
    }

    public List<DictionaryListDTO> getPharmacyType() {
        return pharmacyType;
    }

    public void setPharmacyType(List<DictionaryListDTO> pharmacyType) {
        this.pharmacyType = pharmacyType;
    }

    /**
     * Tags every list on each call, whatever is requested; the tags are plain setter writes, so
     * calling it again just sets the same values.
     */
    public List<DictionaryListDTO> getDictionaryList(EDictionary dictionary) {
        // Tag every non-root entry of each list with its dictionary type
        Observable.from(hospitalType).filter(dictionaryListDTO -> !"0".equalsIgnoreCase(dictionaryListDTO.getParentId()))
                .forEach(dictionaryListDTO -> dictionaryListDTO.setDictionaryType(EDictionary.Type));
        // A parentId of "0" marks a root entry, which keeps its previous type; a null parentId is
        // not equal to "0", so that entry is tagged.
        Observable.from(countyList).filter(dictionaryListDTO -> !"0".equalsIgnoreCase(dictionaryListDTO.getParentId()))
                .forEach(dictionaryListDTO -> dictionaryListDTO.setDictionaryType(EDictionary.County));
        Observable.from(areaList).filter(dictionaryListDTO -> !"0".equalsIgnoreCase(dictionaryListDTO.getParentId()))
                .forEach(dictionaryListDTO -> dictionaryListDTO.setDictionaryType(EDictionary.Area));
        Observable.from(hospitalLevel).filter(dictionaryListDTO -> !"0".equalsIgnoreCase(dictionaryListDTO.getParentId()))
                .forEach(dictionaryListDTO -> dictionaryListDTO.setDictionaryType(EDictionary.Rank));
        // Type maps to hospitalType, County to countyList, Area to areaList and Rank to
        // hospitalLevel; any other value, null included, falls through to pharmacyType, whose
        // entries are never tagged here.
        return (dictionary == EDictionary.Type ? hospitalType :
                dictionary == EDictionary.County ? countyList :
                        dictionary == EDictionary.Area ? areaList :
                                (dictionary == EDictionary.Rank ? hospitalLevel : pharmacyType));
    }
}
