/*
 * Extends BasicDTO with a public info field holding an UploadScreenshotBean.
 */
package com.welronia.xms.android.dto;

public class UploadScreenshotDto extends BasicDTO
{

    public UploadScreenshotBean info;
}
