/*
 * Answers from the confirm dialog: onDone for OK, onFinish for don't save.
 */
package com.pelbevex.Christmas.PhotoFrame.dialog;

public interface IConfirm {
    void onDone();

    void onFinish();
}
