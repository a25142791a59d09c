/*
 * Callbacks through which ChatHelper reports send results, hints, viewer lists and list growth,
 * and gets the ListView it fills.
 */
package com.welronia.xms.live.chat;

import android.widget.ListView;

import java.util.ArrayList;

public interface ChatCallback{

    void sendMsgSuccess();

    void sendMsgFailed();

    void showHint(String hint);

    void viewerChanged(ArrayList<String> accounts);

    void updateListView(int count);

    ListView getListView();
}
