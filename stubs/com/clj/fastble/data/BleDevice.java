/*
 * Stand-in for FastBle's BleDevice (com.clj.fastble, served by no registry here): a device seen by
 * a scan, with the name, address and signal strength of its scan result.
 */
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {

    private final BluetoothDevice device;
    private final String name;
    private final int rssi;

    public BleDevice(BluetoothDevice device, String name, int rssi) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return device.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    /** One key per device: its address. */
    public String getKey() {
        // Here the key is the address alone; FastBle's key is the device name followed by the
        // address.
        return getMac();
    }
}
