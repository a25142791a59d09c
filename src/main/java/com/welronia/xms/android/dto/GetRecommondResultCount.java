/*
 * Response wrapper that adds one recommendation-count payload to the fields inherited from
 * BasicDTO.
 */
package com.welronia.xms.android.dto;

public class GetRecommondResultCount extends BasicDTO{

    private GetRecommondInfoCount info;

    public GetRecommondInfoCount getInfo() {
        return info;
    }

    public void setInfo(GetRecommondInfoCount info) {
        this.info = info;
    }
}
