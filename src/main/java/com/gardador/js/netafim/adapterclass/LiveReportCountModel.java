/*
 * Holds four strings for one live report row: the adapter shows the title and count, and the type
 * and stage stay available to whoever receives the tapped model.
 */
package com.gardador.js.netafim.adapterclass;

public class LiveReportCountModel {

    String title,count,type,stage;

    /**
     * Leaves all four fields null.
     */
    public LiveReportCountModel() {
    }

    public LiveReportCountModel(String title, String count, String type, String stage) {
        this.title = title;
        this.count = count;
        this.type = type;
        this.stage = stage;
    }

    public String getTitle() {
        return title;
    }

    public String getCount() {
        return count;
    }

    public String getStage() {
        return stage;
    }
    public String getType() {
        return type;
    }

}
