/*
 * Stand-in for FastBle's BleException (com.clj.fastble, served by no registry here): why a scan,
 * connection, notification or write failed.
 */
package com.clj.fastble.exception;

public class BleException {

    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { description='" + description + "' }";
    }
}
