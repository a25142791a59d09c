/*
 * Holds five visit tallies as text, each with a plain getter and setter, so a value that was never
 * set reads as null rather than 0.
 */
package com.welronia.xms.android.model;

public class VisitRecordBean implements IcdType {
    private String callBackNum;
    private String lineUserNum;
    private String registerNum;
    private String useGFBNum;
    private String newMembers;

    /**
     * Returns the stored text unchanged; callers that need a number must parse it and handle null
     * or non-numeric input.
     */
    public String getCallBackNum() {
        return callBackNum;
    }

    public void setCallBackNum(String callBackNum) {
        this.callBackNum = callBackNum;
    }

    public String getLineUserNum() {
        return lineUserNum;
    }

    public void setLineUserNum(String lineUserNum) {
        this.lineUserNum = lineUserNum;
    }

    public String getRegisterNum() {
        return registerNum;
    }

    public void setRegisterNum(String registerNum) {
        this.registerNum = registerNum;
    }

    public String getUseGFBNum() {
        return useGFBNum;
    }

    public void setUseGFBNum(String useGFBNum) {
        this.useGFBNum = useGFBNum;
    }
    public String getNewMembers() {
        return newMembers;
    }

    public void setNewMembers(String newMembers) {
        this.newMembers = newMembers;
    }
}
