/*
 * Holds one stage row: display name, count, stage id, type and subtype. There are no setters, and
 * the no-argument constructor leaves the strings null and count at 0. Constructor argument order
 * is stagename, count, stage, subtype, type.
 */
package com.gardador.js.netafim.adapterclass;

public class FollowCountModel {
    int count;
    String subtype,type,stagename,stage;

    public FollowCountModel(String stagename, int count, String stage, String subtype, String type)
    {
        this.subtype = subtype;
        this.count = count;
        this.stagename = stagename;
        this.stage = stage;
        this.type = type;
    }

    public FollowCountModel() {
    }

    public String getSubtype() {
        return subtype;
    }

    public int getCount() {
        return count;
    }

    public String getStagename() {
        return stagename;
    }

    public String getStage() {
        return stage;
    }

    public String getType() {
        return type;
    }
}
