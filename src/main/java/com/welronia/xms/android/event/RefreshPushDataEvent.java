/*
 * Event with public fields, a type string and a refresh flag, both set by the only constructor.
 */
package com.welronia.xms.android.event;

public class RefreshPushDataEvent {

    public boolean refresh;
    public String type;

    /**
     * The first argument becomes type and the second becomes refresh, in the reverse of the field
     * order.
     */
    public RefreshPushDataEvent(String what, boolean action){
        refresh = action;
        type = what;
    }
}
