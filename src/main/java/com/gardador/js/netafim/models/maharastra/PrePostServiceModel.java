/*
 * Holds one pre/post service visit as plain strings, with a getter and a setter for each field and
 * no checks, parsing or defaults. Every value stays null until its setter is called, and whatever
 * string is passed is kept exactly as given, so callers must agree among themselves on formats
 * such as those of dates and status codes.
 */
package com.gardador.js.netafim.models.maharastra;

/**
 * One pre/post service visit, as stored in pre_post_service_list_table.
 */
public class PrePostServiceModel {

    /**
     * Kept as text, so the model never turns it into a number or tests whether it is present or
     * unique.
     */
    private String id;
    /**
     * A string keeps any leading zero or plus sign that a number type would drop.
     */
    private String mobile;
    private String farmerName;
    /**
     * The farmer's place is split into four separate strings, from state down to village, and
     * nothing here checks that they belong together.
     */
    private String farmerState;
    private String farmerDistrict;
    private String farmerMandal;
    private String farmerVillage;
    /**
     * Stored as given; the model attaches no meaning to any value.
     */
    private String misType;
    /**
     * Both dates are held as text and never parsed, so sorting or comparing them depends on the
     * format whoever fills the model chose.
     */
    private String dateOfInstall;
    private String dateOfService;
    /**
     * The service fields from type to status are independent strings; setting one never changes
     * another.
     */
    private String serviceType;
    private String serviceCategory;
    private String serviceName;
    private String serviceNumber;
    private String serviceStatus;
    private String remarks;
    /**
     * A string, not a boolean, so the model itself gives no meaning to any sync value.
     */
    private String sync;
    /**
     * Text like the other dates; no timestamp is filled in automatically.
     */
    private String createdAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getFarmerState() {
        return farmerState;
    }

    public void setFarmerState(String farmerState) {
        this.farmerState = farmerState;
    }

    public String getFarmerDistrict() {
        return farmerDistrict;
    }

    public void setFarmerDistrict(String farmerDistrict) {
        this.farmerDistrict = farmerDistrict;
    }

    public String getFarmerMandal() {
        return farmerMandal;
    }

    public void setFarmerMandal(String farmerMandal) {
        this.farmerMandal = farmerMandal;
    }

    public String getFarmerVillage() {
        return farmerVillage;
    }

    public void setFarmerVillage(String farmerVillage) {
        this.farmerVillage = farmerVillage;
    }

    public String getMisType() {
        return misType;
    }

    public void setMisType(String misType) {
        this.misType = misType;
    }

    public String getDateOfInstall() {
        return dateOfInstall;
    }

    public void setDateOfInstall(String dateOfInstall) {
        this.dateOfInstall = dateOfInstall;
    }

    public String getDateOfService() {
        return dateOfService;
    }

    public void setDateOfService(String dateOfService) {
        this.dateOfService = dateOfService;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public String getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(String serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
