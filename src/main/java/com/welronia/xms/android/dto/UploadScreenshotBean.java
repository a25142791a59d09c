/*
 * One public responseStatus string, accessed directly and null until assigned.
 */
package com.welronia.xms.android.dto;

public class UploadScreenshotBean
{

    /**
     * 返回上传结果
     */
    public String responseStatus;

}
