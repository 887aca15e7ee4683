/*
 * Carries one record as twenty-five String fields, each with a getter and setter and no other
 * logic. No field has a default, so every getter returns null until its setter runs. No setter
 * checks or converts its argument, so null, empty text and malformed numbers or dates are stored
 * exactly as given. Parsing amounts, areas or dates is left to whatever code reads them.
 */
package com.gardador.js.netafim.models.maharastra;

public class StageMove {

    /**
     * Both ids are stored as text, and nothing here links a move to a stage or checks that the
     * pair is consistent.
     */
    private String moveId;
    private String spStageId;
    /**
     * date, ccDate and ccDateSent follow no enforced format; two values compare only as strings
     * unless callers parse them.
     */
    private String date;
    /**
     * area and amount are Strings, so any sum or comparison needs parsing first, and non-numeric
     * text passes through unchanged.
     */
    private String area;
    private String amount;
    private String applicationNumber;
    private String benificiaryNumber;
    private String ccNumber;
    private String ccDate;
    private String ccDateSent;
    private String farmerRep;
    private String farmerOrderNumber;
    private String farmerSAPNumber;
    private String geoTaggerName;
    private String geoTaggerNumber;
    private String registerNumber;
    private String workOrderNumber;
    /**
     * A String rather than a boolean, so any test on it is a text comparison and a null value must
     * be handled separately.
     */
    private String active;

    private String workFlowId;
    private String fsaDisplay;

    /**
     * Stored as given, like every field here, with no units or format checked.
     */
    private String cropSpacing;

    /**
     * Bank and branch are set independently, so either one can be null while the other is set.
     */
    private String bankName;
    private String branchName;



    /**
     * Both are free text; no fixed set of allowed values is checked here.
     */
    private String type;
    private String orderStatus;

    public String getCropSpacing() {
        return cropSpacing;
    }

    public void setCropSpacing(String cropSpacing) {
        this.cropSpacing = cropSpacing;
    }

    public String getBankName() {
        return bankName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Stores the reference as passed, null included, replacing any earlier value.
     */
    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getMoveId() {
        return moveId;
    }

    public void setMoveId(String moveId) {
        this.moveId = moveId;
    }

    public String getSpStageId() {
        return spStageId;
    }

    public void setSpStageId(String spStageId) {
        this.spStageId = spStageId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getApplicationNumber() {
        return applicationNumber;
    }

    public void setApplicationNumber(String applicationNumber) {
        this.applicationNumber = applicationNumber;
    }



    public String getBenificiaryNumber() {
        return benificiaryNumber;
    }

    public void setBenificiaryNumber(String benificiaryNumber) {
        this.benificiaryNumber = benificiaryNumber;
    }

    public String getCcNumber() {
        return ccNumber;
    }

    public void setCcNumber(String ccNumber) {
        this.ccNumber = ccNumber;
    }

    public String getCcDate() {
        return ccDate;
    }

    public void setCcDate(String ccDate) {
        this.ccDate = ccDate;
    }

    public String getCcDateSent() {
        return ccDateSent;
    }

    public void setCcDateSent(String ccDateSent) {
        this.ccDateSent = ccDateSent;
    }

    public String getFarmerRep() {
        return farmerRep;
    }

    public void setFarmerRep(String farmerRep) {
        this.farmerRep = farmerRep;
    }

    public String getFarmerOrderNumber() {
        return farmerOrderNumber;
    }

    public void setFarmerOrderNumber(String farmerOrderNumber) {
        this.farmerOrderNumber = farmerOrderNumber;
    }

    public String getFarmerSAPNumber() {
        return farmerSAPNumber;
    }

    public void setFarmerSAPNumber(String farmerSAPNumber) {
        this.farmerSAPNumber = farmerSAPNumber;
    }

    public String getGeoTaggerName() {
        return geoTaggerName;
    }

    public void setGeoTaggerName(String geoTaggerName) {
        this.geoTaggerName = geoTaggerName;
    }

    public String getGeoTaggerNumber() {
        return geoTaggerNumber;
    }

    public void setGeoTaggerNumber(String geoTaggerNumber) {
        this.geoTaggerNumber = geoTaggerNumber;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public void setRegisterNumber(String registerNumber) {
        this.registerNumber = registerNumber;
    }

    public String getWorkOrderNumber() {
        return workOrderNumber;
    }

    public void setWorkOrderNumber(String workOrderNumber) {
        this.workOrderNumber = workOrderNumber;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }
    /**
     * Returns whatever was last set, or null if nothing was.
     */
    public String getWorkFlowId() {
        return workFlowId;
    }

    public void setWorkFlowId(String workFlowId) {
        this.workFlowId = workFlowId;
    }

    public String getFsaDisplay() {
        return fsaDisplay;
    }

    public void setFsaDisplay(String fsaDisplay) {
        this.fsaDisplay = fsaDisplay;
    }



    public String getType() {
        return type;
    }

    /**
     * Overwrites the previous type without any check, so later calls win.
     */
    public void setType(String type) {
        this.type = type;
    }
}
