/*
 * Holds one follow-up row: farmer name, location, phone, crop, dealer, stage label, follow-up id,
 * csid, type id and status. The constructor's mobile argument is stored as phone. Neither
 * constructor sets image, so getImage returns null unless code in the same package writes the
 * package-private field.
 */
package com.gardador.js.netafim.adapterclass;

public class FollowupModel {

    String name,image,location,crop,phone,dealer,stage,fid,csid,typeid,status;
    public FollowupModel() {
    }

    /**
     * The argument order differs from the field order: location comes before mobile.
     */
    public FollowupModel(String name, String location, String mobile, String crop, String dealer, String stage, String fid, String csid, String typeid, String status) {
        this.name = name;
        this.location = location;
        this.crop = crop;
        this.phone = mobile;
        this.dealer = dealer;
        this.stage = stage;
        this.fid = fid;
        this.csid = csid;
        this.typeid = typeid;
        this.status = status;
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

    /**
     * fid identifies the follow-up in the server post, the offline record and the adapter's row
     * lookup.
     */
    public String getFid() {
        return fid;
    }

    /**
     * The adapter passes this value to SalesDB to list the statuses offered for the row.
     */
    public String getCSid() {
        return csid;
    }

    public String getTypeid() {
        return typeid;
    }

    /**
     * "0" is the only status for which the adapter opens the status dialog.
     */
    public String getStatus() {
        return status;
    }
}
