/*
 * Carries a list of LPinfo objects in a BasicDTO response; the list is null until setLpList runs.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.LPinfo;

import java.util.List;

public class LPDto extends BasicDTO {
    private List<LPinfo> lpList;

    public List<LPinfo> getLpList() {
        return lpList;
    }

    public void setLpList(List<LPinfo> lpList) {
        this.lpList = lpList;
    }
}
