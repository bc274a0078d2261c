/*
 * Callbacks for background work, given a cancel flag, and for completion.
 */
package com.pelbevex.mylibs.asyntask;

public interface IDoBackGround {
    void onDoBackGround(boolean isCancel);

    void onCompleted();
}
