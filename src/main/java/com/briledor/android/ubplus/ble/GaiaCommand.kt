/*
 * Lists GAIA command codes by name, with each constant carrying its numeric id, and turns ids into
 * readable log text. The enum's toString and the top-level lookup function both put GaiaUtils'
 * hexadecimal rendering of the id before a name, so known and unknown ids print in the same shape.
 */
package com.briledor.android.ubplus.ble

import com.briledor.android.ubplus.ble.packet.GaiaUtils

@Suppress("unused")
enum class GaiaCommand(val id: Int){
    GET_ALL_FEATURES(0x0000),

    SET_DATA_ENDPOINT_MODE(0x0101),
    GET_DATA_ENDPOINT_MODE(0x0102),

    GET_RSSI(0x0200),

    GET_CURRENT_BATTERY_LEVEL(0x0206),
    GET_CURRENT_CSR_BATTERY_LEVEL(0x0207),
    GET_DEBUG_VARIABLE(0x0208),
    GET_ADV_MANAGER_DATA(0x020a),
    ACCEPT_ADV_MANAGER_DATA(0x020b),
    RELEASE_ADV_MANAGER_DATA(0x020c),
    POST_LOGS(0x020d),
    POST_LOGS_STATISTICS_AGENT(0x020e),
    POST_LOGS_RSSI_AGENT(0x020f),
    POST_LOGS_GENERIC(0x0210),
    POST_GAIA_FEATURES(0x0211),

    GET_USER_CONTROLLER_VISIBILITY_MODE(0x0300),
    SET_USER_CONTROLLER_VISIBILITY_MODE(0x0301),

    GET_USER_DEVICE_PAIRED_LIST(0x0302),
    DELETE_USER_DEVICE_PAIRED_LIST(0x0303),

    GET_APPLICATION_VERSION(0x0400),

    SET_FORWARDING(0x0500),
    GET_FORWARDING(0x0501),
    GENERIC_GENERIC_CMD_TX(0x0502),
    GENERIC_GENERIC_CMD_RX(0x0503),
    ENABLE_FORWARDING(0x0504),
    SET_MULTI_GAIA_DEVICE_ID(0x0506),

    SET_DFU(0x0600),
    GET_DFU(0x0601),
    ENTER_DFU_MODE(0x0602),
    TRANSMIT_FILE_DATA(0x0603),
    DFU_DATA(0x0604),

    GET_PIO_STATE(0x0700),
    SET_PIO_STATE(0x0701),

    GET_ANC_STATE(0x0800),
    SET_ANC_STATE(0x0801),
    GET_ANC_VERSION(0x0802),
    GET_MAX_ANC_STATES(0x0803),
    TRAVEL_MODE(0x0804),

    SET_LED_CONTROL(0x0900),
    SET_CHANGE_AUDIO_PROMPT_LANG(0x090b),

    ENTER_VALIDATION_MODE(0x0a00),

    GET_RTC_TIME(0x0b00),
    SET_RTC_TIME(0x0b01),
    RTC_SUCCESS_ACK(0x0b02),
    RTC_EVENT_NOTIF(0x0b03),
    RTC_GET_EVENT(0x0b04),
    RSP_RTC_GET_EVENT(0x0b05),

    GET_EXTERNAL_MCU_DATA(0x0e00),
    TRANSMIT_DATA(0x0e05),
    RTC_GET_EVENT_COUNT(0x0e06),
    RTC_DELETE_EVENT(0x0e07),

    ENABLE_NOTIFICATIONS(0x1000),
    DISABLE_NOTIFICATIONS(0x1001),
    GET_NOTIFICATION(0x1002),
    GET_CHARGER_STATUS(0x1003),
    GET_ALL_IVOR_FEATURES_DATA(0x1004),
    RESET_FACTORY_ALL_IVOR_FEATURES(0x1005),

    GET_UPGD_AVAIL(0x1100),

    COMMAND_EVENT_NOTIFICATION(0x4003);

    /**
     * Only the printed form changes: name is untouched, so valueOf and code that works by name
     * still see the plain constant name.
     */
    override fun toString(): String {
        return GaiaUtils.getHexadecimalStringFromInt(id) + " " + name
    }
}

/**
 * Scans every constant in order and returns the first whose id matches. An unlisted id, such as
 * 0x9999, gives its hex form followed by Unknown instead of failing.
 */
fun getGAIACommandToString(id: Int): String {
    val command = GaiaCommand.values().firstOrNull { it.id == id }?.name ?: "Unknown"
    return GaiaUtils.getHexadecimalStringFromInt(id) + " " + command
}
