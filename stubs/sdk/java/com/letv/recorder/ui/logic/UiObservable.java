/*
 * Stand-in for the LeTV recorder SDK (not served by any registry): the subject through which the
 * recorder views pass Bundles of UI events; notifyObserverPlus hands the Bundle to the update()
 * of every observer.
 */
package com.letv.recorder.ui.logic;

import android.os.Bundle;

import java.util.Observable;

public class UiObservable extends Observable {

    public void notifyObserverPlus(Bundle bundle) {
        setChanged();
        notifyObservers(bundle);
    }
}
