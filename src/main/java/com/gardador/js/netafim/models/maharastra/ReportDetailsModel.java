/*
 * Carries one farmer row as plain strings, with no checks or defaults, so every field is null
 * until its setter is called.
 */
package com.gardador.js.netafim.models.maharastra;

/**
 * One farmer row behind a report count.
 */
public class ReportDetailsModel {

    private String name;
    /**
     * One string for the whole place, unlike models that split it by level.
     */
    private String location;
    /**
     * Held as text, so leading zeros and signs are kept.
     */
    private String phone;
    private String crop;
    private String dealer;
    private String stage;
    private String sid;
    private String csid;
    private String typeid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCrop() {
        return crop;
    }

    public void setCrop(String crop) {
        this.crop = crop;
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setCsid(String csid) {
        this.csid = csid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
}
