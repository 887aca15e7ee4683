/*
 * Holds the string fields of one report row, set by the nine-argument constructor and read through
 * getters. Neither constructor sets image, so getImage returns null, and the empty constructor
 * leaves every field null.
 */
package com.gardador.js.netafim.adapterclass;

public class ReportModel {
    String name, image, phone,  location, crop, dealer, stage, sid, csid,typeid;

    public ReportModel() {
    }
    /**
     * The arguments do not follow field order: location comes before mobile, and mobile is stored
     * as phone.
     */
    public ReportModel(String name, String location,String mobile, String crop,  String dealer, String stage,String sid,String csid, String typeid) {
        this.name = name;
        this.location = location;
        this.crop = crop;
        this.phone = mobile;
        this.dealer = dealer;
        this.stage=stage;
        this.sid = sid;
        this.csid = csid;
        this.typeid = typeid;
    }
    public String getName() {
        return name;
    }
    public String getImage() {
        return image;
    }
    public String getPhone() {
        return phone;
    }
    public String getLocation() {
        return location;
    }
    public String getCrop() {
        return crop;
    }
    public String getDealer() {
        return dealer;
    }
    public String getStage() {
        return stage;
    }
    public String getSid() {
        return sid;
    }
    public String getCSid() {
        return csid;
    }

    public String getTypeid() {
        return typeid;
    }
}
