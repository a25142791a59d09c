/*
 * Response wrapper extending BasicDTO that holds a list of IntentionItemDTO entries in info,
 * stored and returned as the same list reference.
 */
package com.welronia.xms.android.dto.order;

import com.welronia.xms.android.dto.BasicDTO;

import java.util.List;

public class IntentionResult extends BasicDTO {

    private List<IntentionItemDTO> info;

    public List<IntentionItemDTO> getInfo() {
        return info;
    }

    public void setInfo(List<IntentionItemDTO> info) {
        this.info = info;
    }
}
