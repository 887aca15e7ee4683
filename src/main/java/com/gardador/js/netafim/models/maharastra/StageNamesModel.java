/*
 * Carries one registration type as three strings: the name for display, the code that is read back
 * for sending, and an id that this class lets callers set but not read.
 */
package com.gardador.js.netafim.models.maharastra;

/**
 * A registration type from stage_types; its code is sent as fsa_type.
 */
public class StageNamesModel {

    private String stageId;
    private String stageName;
    private String stageCode;

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getStageCode() {
        return stageCode;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }
}
