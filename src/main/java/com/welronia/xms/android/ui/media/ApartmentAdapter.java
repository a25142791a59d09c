/*
 * Binds a list of string-keyed maps to grid cells, one cell per map, with a cover image, name,
 * room type and area. getView takes each value by key from the map at that position. It also
 * reuses recycled cells through a Holder stored as the view's tag, so child lookups happen only
 * when a cell is first inflated.
 */
package com.welronia.xms.android.ui.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.xms.android.R;
import com.welronia.xms.android.util.ImageLoadUtil;
import com.welronia.xms.android.util.LogUtil;

import java.util.HashMap;
import java.util.List;

public class ApartmentAdapter extends BaseAdapter {
    private Context                    mContext;
    /**
     * Held by reference: ChooseApartmentAct appends to this same list and then calls
     * notifyDataSetChanged, so getCount always reads the current size.
     */
    private List<HashMap<String, Object>>      mApartmentList;
    private LayoutInflater             mLf;

    public ApartmentAdapter(Context context,
            List<HashMap<String, Object>> apartmentlist) {
        super();
        this.mContext = context;
        this.mApartmentList = apartmentlist;
        mLf = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {

        return mApartmentList.size();
    }

    @Override
    public Object getItem(int position) {

        return mApartmentList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder;
        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // four child views are found once and cached in a Holder tag. Recycled cells read that tag
        // back and skip findViewById.
        if (convertView == null) {
            convertView = mLf.inflate(R.layout.apartment_adapter_layout, null);
            mHolder = new Holder();
            mHolder.mAptIcon = (ImageView) convertView
                    .findViewById(R.id.apartment_icon);
            mHolder.mNum = (TextView) convertView
                    .findViewById(R.id.apartment_number);
            mHolder.mType = (TextView) convertView
                    .findViewById(R.id.apartment_type);
            mHolder.mArea = (TextView) convertView
                    .findViewById(R.id.apartment_area);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }
        // An OutOfMemoryError while loading the cover image is caught and logged, so the three
        // text fields below are still filled for this cell.
        try {
            ImageLoadUtil.getInstance().load(mApartmentList.get(position).get("aCoveImg").toString(), mHolder.mAptIcon);
        } catch (OutOfMemoryError e) {
            LogUtil.e("ClientServieMain", "_bitmap OutOfMemoryError"
                    + " useDefault bitmap");
        }

        // The casts require each value under these keys to be a String or null; ChooseApartmentAct
        // builds the maps with these exact keys.
        mHolder.mNum.setText((String) mApartmentList.get(position).get("aName"));
        mHolder.mType.setText((String) mApartmentList.get(position).get("aType"));
        mHolder.mArea.setText((String) mApartmentList.get(position).get("aArea"));

        return convertView;
    }

    /**
     * Per-cell cache of child views, kept as the cell's tag so a recycled cell can be rebound
     * without searching its layout again.
     */
    static class Holder {
        ImageView mAptIcon;
        TextView  mNum;
        TextView  mType;
        TextView  mArea;
    }
}
