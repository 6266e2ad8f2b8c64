/*
 * One callback, run from SystemDialogWatcher's receiver each time the home key closes the system
 * dialogs.
 */
package com.obletia.ymp.Utils;

/**
 * Told by SystemDialogWatcher when the home key closes the system dialogs.
 */
public interface HomeKeyListener {

    void onHomeKeyPressed();
}
