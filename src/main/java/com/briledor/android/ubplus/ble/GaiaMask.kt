/*
 * Names bit masks for GAIA command ids.
 */
package com.briledor.android.ubplus.ble

@Suppress("unused")
enum class GaiaMask(value: Int) {
    COMMANDS_CONFIGURATION_MASK(0x8000),
    COMMANDS_NOTIFICATION_MASK(0x0100),
    COMMANDS_CONTROLS_MASK(0x0200),
    COMMANDS_DATA_TRANSFER_MASK(0x0600),
    COMMANDS_DEBUGGING_MASK(0X0700),
    COMMANDS_FEATURE_CONTROL_MASK(0x0500),
    COMMANDS_IVOR_MASK(0x1000),
    COMMANDS_POLLED_STATUS_MASK(0x0300),
    COMMAND_MASK(0x7FFF)
}
