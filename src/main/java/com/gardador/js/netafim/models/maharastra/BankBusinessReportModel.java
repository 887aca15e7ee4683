package com.gardador.js.netafim.models.maharastra;

/**
 * One row of a report count: a stage name, its count, the row type and stage, and the date range
 * it was counted over.
 */
public class BankBusinessReportModel {

    private String name;
    private String count;
    private String type;
    private String stage;
    private String fromDate;
    private String toDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
