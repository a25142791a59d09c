/*
 * Holds a single verification code string; the field name starts with a capital, so the setter
 * assigns it without this.
 */
package com.welronia.xms.android.model.user;

import com.welronia.xms.android.model.IcdType;

public class CodeBean implements IcdType {
    private String VerificationCode;

    public String getVerificationCode() {
        return VerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        VerificationCode = verificationCode;
    }
}
