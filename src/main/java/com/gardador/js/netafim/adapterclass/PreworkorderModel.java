/*
 * Holds one pre-work-order sales row as strings, set through one of two constructors and read by
 * PreworkorderAdapter for display, search and stage changes. Only nextStage, salesArea and
 * salesCreatedDate have setters.
 */
package com.gardador.js.netafim.adapterclass;

public class PreworkorderModel {
    String name;
    String phone;
    String location;
    String crop;
    String dealer;
    String stage;
    /**
     * Sales id; sendworkorder finds a row by comparing this with equals.
     */
    String sid;
    /**
     * Current stage id, read through getCSid; the adapter compares it with "1" to "5" together
     * with typeid.
     */
    String csid;
    String typeid;
    String image;
    String aadhar;
    private String salesArea;
    private String salesCreatedDate;



    String nextStage;

    public String getNextStage() {
        return nextStage;
    }

    public void setNextStage(String nextStage) {
        this.nextStage = nextStage;
    }



    public PreworkorderModel() {
    }

    /**
     * Stores the mobile argument in phone. It leaves image, nextStage, salesArea and
     * salesCreatedDate null.
     */
    public PreworkorderModel(String name, String location, String mobile, String crop, String dealer, String stage, String sid,String csid,String typeid,String aadhar) {
        this.name = name;
        this.location = location;
        this.crop = crop;
        this.phone = mobile;
        this.dealer = dealer;
        this.stage = stage;
        this.sid = sid;
        this.csid = csid;
        this.typeid = typeid;
        this.aadhar = aadhar;

    }

    /**
     * Same as the ten-argument constructor, and also sets salesArea and salesCreatedDate.
     */
    public PreworkorderModel(String name, String location, String mobile, String crop, String dealer, String stage, String sid, String csid, String typeid,String aadhar, String salesArea, String salesCreatedDate) {
        this.name = name;
        this.location = location;
        this.crop = crop;
        this.phone = mobile;
        this.dealer = dealer;
        this.stage = stage;
        this.sid = sid;
        this.csid = csid;
        this.typeid = typeid;
        this.aadhar = aadhar;
        this.salesArea = salesArea;
        this.salesCreatedDate = salesCreatedDate;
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


    public String getSalesArea() {
        return salesArea;
    }

    public void setSalesArea(String salesArea) {
        this.salesArea = salesArea;
    }

    public String getSalesCreatedDate() {
        return salesCreatedDate;
    }

    public void setSalesCreatedDate(String salesCreatedDate) {
        this.salesCreatedDate = salesCreatedDate;
    }

    public String getTypeid() {
        return typeid;
    }

    public String getAadhar() {
        return aadhar;
    }
}
