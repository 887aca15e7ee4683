/*
 * Holds fourteen strings that the constructor sets in a fixed order; getters return them unchanged
 * and there are no setters. stage has no getter, so only code in this package can read it.
 */
package com.gardador.js.netafim.adapterclass;

/**
 * A farmer's sale as sales_list returns it, shown in the farmer lists and handed on to the profile
 * update screens.
 */
public class FarmerUpdateModel {

    /**
     * Fields are package-private and not final, so other classes in adapterclass can read or
     * change them directly.
     */
    String id, name, fname, mobile, dealer, crop, village, district, mandal, state, stage, aadhar, area, applicationNo;

    /**
     * All arguments are positional strings, so callers must keep this order; swapping two such as
     * village and district still compiles but stores the wrong values.
     */
    public FarmerUpdateModel(String id, String name, String fname, String mobile, String dealer, String crop, String village, String district, String mandal, String state, String stage, String aadhar, String area, String applicationNo) {
        this.id = id;
        this.name = name;
        this.fname = fname;
        this.mobile = mobile;
        this.dealer = dealer;
        this.crop = crop;
        this.village = village;
        this.district = district;
        this.mandal = mandal;
        this.state = state;
        this.stage = stage;
        this.aadhar = aadhar;
        this.area = area;
        this.applicationNo = applicationNo;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFname() {
        return fname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDealer() {
        return dealer;
    }

    public String getCrop() {
        return crop;
    }

    public String getVillage() {
        return village;
    }

    public String getDistrict() {
        return district;
    }

    public String getMandal() {
        return mandal;
    }

    public String getState() {
        return state;
    }

    public String getAadhar() {
        return aadhar;
    }

    public String getArea() {
        return area;
    }

    public String getApplicationNo() {
        return applicationNo;
    }
}
