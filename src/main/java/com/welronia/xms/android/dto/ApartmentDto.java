/*
 * Response wrapper that adds an ApartmentResult payload, held in info, to what BasicDTO carries.
 */
package com.welronia.xms.android.dto;

import com.welronia.xms.android.model.ApartmentResult;

public class ApartmentDto extends BasicDTO {

    private ApartmentResult info;

    public ApartmentResult getInfo() {
        return info;
    }

    public void setInfo(ApartmentResult info) {
        this.info = info;
    }
}
