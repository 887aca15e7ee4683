/*
 * Holds three String values for a sales record (an id, a stage and an area) behind plain getters
 * and setters, with no defaults or checks.
 */
package com.gardador.js.netafim.models;

public class StageTracker {
    private String  salesId;
    private String salesStage;
    private String salesArea;

    public String getSalesId() {
        return salesId;
    }

    public void setSalesId(String salesId) {
        this.salesId = salesId;
    }

    public String getSalesStage() {
        return salesStage;
    }

    public void setSalesStage(String salesStage) {
        this.salesStage = salesStage;
    }

    public String getSalesArea() {
        return salesArea;
    }

    public void setSalesArea(String salesArea) {
        this.salesArea = salesArea;
    }
}
