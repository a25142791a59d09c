/*
 * Wraps a single BringAllUserBean under result, which reads null until setResult is called.
 */
package com.welronia.xms.android.model.user;

import com.welronia.xms.android.model.IcdType;

public class AllBringUserMainInfo implements IcdType {
    private BringAllUserBean result;

    public BringAllUserBean getResult() {
        return result;
    }

    public void setResult(BringAllUserBean result) {
        this.result = result;
    }

}
