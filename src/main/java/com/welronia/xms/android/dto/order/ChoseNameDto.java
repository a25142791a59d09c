/*
 * Response wrapper extending BasicDTO whose info field holds a list of NameValue entries; the
 * accessors store and return that same list reference.
 */
package com.welronia.xms.android.dto.order;

import com.welronia.xms.android.dto.BasicDTO;

import java.util.List;

public class ChoseNameDto extends BasicDTO {

    private List<NameValue> info;

    public List<NameValue> getInfo() {
        return info;
    }

    public void setInfo(List<NameValue> info) {
        this.info = info;
    }
}
