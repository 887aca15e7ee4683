package com.gardador.js.netafim.adapterclass;

/**
 * One other-work record behind a report row: the activity and its id.
 */
public class ReportModel_Other {

    String name, id;

    public ReportModel_Other(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
