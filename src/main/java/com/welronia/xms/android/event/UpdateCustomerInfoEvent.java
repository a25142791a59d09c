/*
 * Event with a single flag fixed at construction; there is no setter, and the no-arg form leaves
 * it false.
 */
package com.welronia.xms.android.event;

public class UpdateCustomerInfoEvent {

    private boolean updateCustomerInfo = false;

    public UpdateCustomerInfoEvent() {

    }

    public UpdateCustomerInfoEvent(boolean updateCustomerInfo) {
        this.updateCustomerInfo = updateCustomerInfo;
    }

    public boolean isUpdateCustomerInfo() {
        return updateCustomerInfo;
    }

}
