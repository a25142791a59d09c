/*
 * Response wrapper adding one UpdateDTO as info to the BasicDTO fields; info is null until set.
 */
package com.welronia.xms.android.dto;

/**
 * @ClassName:UpdateMessageDTO
 * @Description:更新消息服务端返回体
 */
public class UpdateMessageDTO extends BasicDTO {
    private UpdateDTO info;

    public UpdateDTO getInfo() {
        return info;
    }

    public void setInfo(UpdateDTO info) {
        this.info = info;
    }
}
