/*
 * Describes one member inside BringAllUserBean.members. BringAllUserBean.loadUrl2Bitmap reads
 * getPic and writes the public bitmap field directly, so this class mostly carries text fields
 * plus that one image.
 */
package com.welronia.xms.android.model.user;

import android.graphics.Bitmap;

import com.welronia.xms.android.model.IcdType;
import com.welronia.xms.android.model.PointExternalSurfaceView;

public class SingleBringUserInfo implements IcdType {
    public PointExternalSurfaceView mPointExternalSurfaceView;
    
    public String id;
    public String atentionNumber;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    /**
     * The intention group and percent are kept as text; the percent is not parsed or range-checked
     * here.
     */
    private String intentionGroup;
    private String intentionPercent;
    /**
     * Null until loadUrl2Bitmap assigns it a square scaled to 1.5× the density size, for example
     * 67×67 at size 45.
     */
    public Bitmap bitmap;
    public Bitmap getBitmap() {
        return bitmap;
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public String getAtentionNumber() {
        return atentionNumber;
    }
    public void setAtentionNumber(String atentionNumber) {
        this.atentionNumber = atentionNumber;
    }
    /**
     * Passed to ImageLoadUtil.loadBitmap; when that yields null, the default photo is used
     * instead.
     */
    private String pic;
    private String name;
    public String getPic() {
        return pic;
    }
    public void setPic(String pic) {
        this.pic = pic;
    }
    public String getIntentionGroup() {
        return intentionGroup;
    }
    public void setIntentionGroup(String intentionGroup) {
        this.intentionGroup = intentionGroup;
    }
    public String getIntentionPercent() {
        return intentionPercent;
    }
    public void setIntentionPercent(String intentionPercent) {
        this.intentionPercent = intentionPercent;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
