package com.welronia.xms.android.dto;

/**
 * Response wrapper carrying the three recommendation counts in info. info is null until set.
 */
public class GetRecommondCount3 extends BasicDTO{

    private GetRecommondCount2 info;

    public GetRecommondCount2 getInfo() {
        return info;
    }

    public void setInfo(GetRecommondCount2 info) {
        this.info = info;
    }
}
