/*
 * Stand-in for FastBle's BleScanRuleConfig (com.clj.fastble, served by no registry here): how long
 * a scan lasts; 0 or less scans until cancelScan.
 */
package com.clj.fastble.scan;

public class BleScanRuleConfig {

    private final long scanTimeOut;

    private BleScanRuleConfig(long scanTimeOut) {
        this.scanTimeOut = scanTimeOut;
    }

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        /**
         * Left at 0 here, while FastBle's builder defaults to a ten-second timeout.
         */
        private long scanTimeOut;

        public Builder setScanTimeOut(long scanTimeOut) {
            this.scanTimeOut = scanTimeOut;
            return this;
        }

        public BleScanRuleConfig build() {
            return new BleScanRuleConfig(scanTimeOut);
        }
    }
}
