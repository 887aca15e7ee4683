/*
 * Holds one prework record as seven strings that are set once in the constructor and only read
 * back through getters; the list adapter binds six of them and compares the stage with a chosen
 * stage.
 */
package com.gardador.js.netafim.adapterclass;

public class ListPrework_Class {

    private String farmername;
    private String location;
    private String fid;
    private String crop;
    private String mobile;
    private String cstage;
    private String dealer;


    /**
     * Arguments are stored in the order given, so callers must pass them in this exact order.
     */
    public ListPrework_Class(String farmername, String location, String fid, String crop,String mobile,String cstage,String dealer) {
        this.farmername = farmername;
        this.location = location;
        this.fid = fid;
        this.crop=crop;
        this.mobile=mobile;
        this.cstage=cstage;
        this.dealer=dealer;

    }

    /**
     * Returns farmername; the adapter both shows it and filters on it.
     */
    public String getName() {
        return farmername;
    }

    public String getLocation() {
        return location;
    }

    public String getFid() {
        return fid;
    }

    public String getCrop() {
        return crop;
    }

    public String getMobile() {
        return mobile;
    }
    public String getStage() {
        return cstage;
    }

    public String getDealer() {
        return dealer;
    }
}
