/*
 * Sends Request bytes to one BLE device through FastBle one write at a time, taking them from a
 * FIFO queue. A write starts only when none is in flight. Each successful write starts the next
 * one, until the queue is empty and the busy flag is cleared. On failure the flag is cleared and
 * the same request is offered back to the queue, where its attempt count decides whether it is
 * kept.
 */
package com.briledor.android.ubplus.ble.request

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.briledor.android.ubplus.ble.UUIds
import timber.log.Timber
import java.util.LinkedList

class RequestManager(private val bleDevice: BleDevice) {
    companion object {
        /**
         * With a value of 3, a request is sent at most three times, because it is dropped once its
         * count reaches this limit.
         */
        private const val REQUEST_MAX_ATTEMPTS = 3
    }

    private val mRequestsQueue = LinkedList<Request>()
    private var isQueueProcessing = false

    private fun processNextRequest() {
        // The queue is marked busy before writing, so requests added while a write is in flight
        // are only enqueued and do not start a second write.
        isQueueProcessing = true

        if (mRequestsQueue.size <= 0) {
            isQueueProcessing = false
            return
        }

        val request = mRequestsQueue.remove()
        // The count rises before sending, so after the first send it is 1.
        request.increaseAttempts()

        BleManager.getInstance().write(bleDevice, UUIds.SERVICE_UUID, UUIds.WRITE_UUID, request.cmd, object : BleWriteCallback() {
            override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {
                Timber.d("onWriteSuccess")
                processNextRequest()
            }

            override fun onWriteFailure(bleException: BleException) {
                Timber.e("onWriteFailure " + bleException.description)
                isQueueProcessing = false
                // The request is re-queued at the tail, and because the flag is now clear this
                // also restarts processing with whatever request is at the head.
                addToRequestsQueue(request)
            }

        })
    }

    fun addToRequestsQueue(request: Request) {
        if (request.attempts < REQUEST_MAX_ATTEMPTS) {
            mRequestsQueue.add(request)
        }
        if (!isQueueProcessing) {
            processNextRequest()
        }
    }

    /**
     * Works like addToRequestsQueue but puts the request at the head so it is sent next; it does
     * not interrupt a write already in flight.
     */
    fun addAtFirst(request: Request) {
        if (request.attempts < REQUEST_MAX_ATTEMPTS) {
            mRequestsQueue.add(0, request)
        }
        if (!isQueueProcessing) {
            processNextRequest()
        }
    }
}
