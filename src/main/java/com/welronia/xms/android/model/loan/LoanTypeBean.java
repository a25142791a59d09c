/*
 * Describes one loan-type option as a name, an int flag and a selection state, which default to
 * "", 0 and false; it is Serializable with UID 1L.
 */
package com.welronia.xms.android.model.loan;

import java.io.Serializable;

public class LoanTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public String typeName = "";// 贷款类型名称
    /**
     * An unset bean reads flag 0; nothing here makes flag values distinct across beans.
     */
    public int typeFlag = 0;// 贷款类型标记
    public boolean isSelect = false;// 是否被选中

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeFlag() {
        return typeFlag;
    }

    public void setTypeFlag(int typeFlag) {
        this.typeFlag = typeFlag;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

}
