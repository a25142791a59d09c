/*
 * Event reporting the outcome of a follow or unfollow request: the customer id, whether the
 * request succeeded, and the VIP flag it was sent with. FollowCustomerTask fills all three through
 * the setters and posts the event to the default EventBus.
 */
package com.welronia.xms.android.event;

public class FollowCustomerEvent {

    private String customerId;
    /**
     * Set to true by FollowCustomerTask whenever the API call returned a non-null Result.
     */
    private boolean isFollowSuccess;
    /**
     * Java default false when the no-arg constructor is used and setVip is never called.
     */
    private boolean isVip;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public boolean isFollowSuccess() {
        return isFollowSuccess;
    }

    public void setFollowSuccess(boolean isFollowSuccess) {
        this.isFollowSuccess = isFollowSuccess;
    }

    public FollowCustomerEvent(boolean isFollowSuccess) {
        this.isFollowSuccess = isFollowSuccess;
    }

    public FollowCustomerEvent() {
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }
}
