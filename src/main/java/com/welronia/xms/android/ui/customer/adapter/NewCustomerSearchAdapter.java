/*
 * Binds customer beans to list rows shown as ClientsSearchItem views, and opens the customer
 * detail screen when a row is tapped. Each getView call reuses or builds a row, fills it from the
 * bean at that position, and attaches a tap handler that launches the detail screen with the
 * stored context.
 */
package com.welronia.xms.android.ui.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welronia.xms.android.activity.clients.ClientsListActivity;
import com.welronia.xms.android.dto.ClientsListCustomerBean;
import com.welronia.xms.android.ui.basic.BaseListAdapter;
import com.welronia.xms.android.ui.customer.CustomerDetailInfoMainActivity;
import com.welronia.xms.android.ui.view.ClientsSearchItem;

import java.util.List;

public class NewCustomerSearchAdapter extends BaseListAdapter<ClientsListCustomerBean> {

    private Context mContext;

    public NewCustomerSearchAdapter(Context ctx) {
        super(ctx);
        mContext = ctx;
    }

    public NewCustomerSearchAdapter(Context ctx, List<ClientsListCustomerBean> data) {
        super(ctx, data);
        mContext = ctx;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view of another type is replaced, so the cast below cannot fail.
        if (null == convertView || !(convertView instanceof ClientsSearchItem)) {
            convertView = new ClientsSearchItem(ctx);
        }
        final ClientsListCustomerBean item = getItem(position);
        ((ClientsSearchItem)convertView).setData(item.customerRemarkName, item.intention, ClientsListActivity.getClientsState(Integer
                .parseInt(item.customerDealStatus)), item.customerMobile, item.callInTimes, item.recordCreateTime, item.remarkInfo, item.isVip);
        // The listener is set again on each bind so a recycled row opens the customer it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                CustomerDetailInfoMainActivity.actionToCustomerInfoMainAct(mContext, item.customerId, item.customerRemarkName);
            }
        });
        return convertView;
    }
}
