package com.welronia.xms.android.dto;

public class GetRecommondCount1 extends BasicDTO {
}
