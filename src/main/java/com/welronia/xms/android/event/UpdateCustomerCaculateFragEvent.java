/*
 * Event carrying one flag that can only be set at construction; the no-arg constructor leaves it
 * false and no setter exists.
 */
package com.welronia.xms.android.event;

public class UpdateCustomerCaculateFragEvent {

    private boolean updateCaculateFragment = false;

    public UpdateCustomerCaculateFragEvent() {

    }

    public UpdateCustomerCaculateFragEvent(boolean updateCaculateFragment) {
        this.updateCaculateFragment = updateCaculateFragment;
    }

    public boolean isUpdateCaculateFragment() {
        return updateCaculateFragment;
    }

}
