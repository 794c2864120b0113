/*
 * Stand-in for FastBle's write callback (com.clj.fastble, served by no registry here); BleManager
 * calls it on the main thread, once for each chunk written.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
