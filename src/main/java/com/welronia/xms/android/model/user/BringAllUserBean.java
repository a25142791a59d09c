/*
 * Holds the checked user's name, counts, id and photo URL, the list of member entries, and view
 * references. loadUrl2Bitmap turns the photo URLs into square bitmaps sized by screen density: one
 * for the checked user in bitmap, and one per member written into each member's bitmap field.
 * checkedUserPic and members must be set before that call. scaleBitmapto is a standalone helper
 * that loadUrl2Bitmap does not use.
 */
package com.welronia.xms.android.model.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.welronia.xms.android.R;
import com.welronia.xms.android.model.IcdType;
import com.welronia.xms.android.model.PointCentreSurfaceView;
import com.welronia.xms.android.util.AndroidUtil;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;

import java.util.List;

public class BringAllUserBean implements IcdType{
    public static final String TAG = "BringAllUserBean";

    /**
     * Replaced by loadUrl2Bitmap with a square bitmap of twice the density size.
     */
    public Bitmap bitmap;
    public String checkedUserName;
    public String checkedUserBringNo;
    public String checkedUserAtteionNo;
    public String checkedUserId;
    public String checkedUserPic;
    public List<SingleBringUserInfo> members;
    public Bitmap tempBitmap;
    public PointCentreSurfaceView mCentreSurfaceView;
    
    

    public Bitmap getBitmap() {
        return bitmap;
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    public String getCheckedUserAtteionNo() {
        return checkedUserAtteionNo;
    }
    public void setCheckedUserAtteionNo(String checkedUserAtteionNo) {
        this.checkedUserAtteionNo = checkedUserAtteionNo;
    }
    public String getCheckedUserBringNo() {
        return checkedUserBringNo;
    }
    public void setCheckedUserBringNo(String checkedUserBringNo) {
        this.checkedUserBringNo = checkedUserBringNo;
    }
    public String getCheckedUserId() {
        return checkedUserId;
    }
    public void setCheckedUserId(String checkedUserId) {
        this.checkedUserId = checkedUserId;
    }
    public String getCheckedUserName() {
        return checkedUserName;
    }
    public void setCheckedUserName(String checkedUserName) {
        this.checkedUserName = checkedUserName;
    }
    public String getCheckedUserPic() {
        return checkedUserPic;
    }
    public void setCheckedUserPic(String checkedUserPic) {
        this.checkedUserPic = checkedUserPic;
    }
    public PointCentreSurfaceView getmCentreSurfaceView() {
        return mCentreSurfaceView;
    }

    public void setmCentreSurfaceView(PointCentreSurfaceView mCentreSurfaceView) {
        this.mCentreSurfaceView = mCentreSurfaceView;
    }
    public List<SingleBringUserInfo> getMembers() {
        return members;
    }

    public void setMembers(List<SingleBringUserInfo> members) {
        this.members = members;
    }
    /***
     * 下载图片
     * @param pContext
     */
    public void loadUrl2Bitmap(Context pContext) {
        // Density buckets: 400–639 dpi gives 80, 240–399 gives 45, and anything else (below 240,
        // or 640 and up) gives 30. At 480 dpi the checked user's bitmap becomes 160×160 and each
        // member's becomes 120×120.
        int size = 0;
        int densityDPI = AndroidUtil.getDensityDPI(pContext);
        LogUtil.d(TAG, "densityDPI=" + densityDPI);
        if(400 <= densityDPI && densityDPI < 640) {
            size = 80;
        } else if (240 <= densityDPI && densityDPI < 400) {
            size = 45;
        } else {
            size = 30;
        }
        // The default photo is decoded once, before any loading, and serves as the fallback for
        // both the checked user and every member.
        Bitmap _Bitmap = BitmapFactory.decodeResource(pContext.getResources(), R.drawable.common_man_photo);
        // The requested size is doubled with scale(2.0f) to match the 2×size output below.
        bitmap = ImageLoadUtil.getInstance().loadBitmap(checkedUserPic, new ImageSize(size, size).scale(2.0f),
                R.drawable.common_man_photo);
        LogUtil.d(TAG, "bitmap=" + bitmap);
        // Either source is rescaled to an exact square without filtering, so a non-square photo is
        // stretched.
        if (bitmap == null) {
            bitmap = Bitmap.createScaledBitmap(_Bitmap, size * 2, size * 2, false);
        } else {
            bitmap = Bitmap.createScaledBitmap(bitmap, size * 2, size * 2, false);
        }
        
        // members must be non-null, or the for-each throws a NullPointerException; an empty list
        // leaves only the checked user's bitmap updated.
        for(SingleBringUserInfo userInfo : members) {
            // Members are requested at size itself, not doubled.
            userInfo.bitmap = ImageLoadUtil.getInstance().loadBitmap(userInfo.getPic(),
                    new ImageSize(size, size), R.drawable.common_man_photo);
            if (userInfo.bitmap == null) {
                userInfo.bitmap = _Bitmap;
            }
            LogUtil.d(TAG, "size * 1.5=" + size * 1.5 + " size=" + size);
            // The 1.5× size is truncated by the int cast: size 45 gives 67.5, so 67 pixels.
            userInfo.bitmap = Bitmap.createScaledBitmap(userInfo.bitmap, (int)(size * 1.5), (int)(size * 1.5), false);
        }
    }
    /**
     * Returns a size×size copy without filtering; for null input it logs and returns null instead
     * of throwing.
     */
    public static Bitmap scaleBitmapto(Bitmap bitmap, int size) {
        if (null != bitmap) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, false);
            return scaled;
        }else{
            LogUtil.v(TAG, "Cut bitmap error~!!!!");
            return null;
        }
    }
}
