/*
 * Lists the speaker commands by numeric id, each tagged with the kind of argument it takes, and
 * maps raw ids back to entries. get and toString both scan values() for a matching id, so each
 * lookup is a linear search. Controls, Audio and BitPool hold integer argument values whose names
 * match the INT commands for remote control, audio source and bitpool.
 */
package com.briledor.android.ubplus.ble

/**
 * All ids are distinct, so a lookup finds at most one entry; each GET/SET pair listed differs by
 * 0x80, e.g. 0x0284 and 0x0204 for power state.
 */
enum class BleCommand(val id: Int, val paramType: ParamType) {

    /**
     * get returns this entry for any id not listed, and also for -1 itself.
     */
    COMMAND_UNKWNON(-1, ParamType.NONE),

    COMMAND_ENTER_BLUETOOTH_PAIRING_MODE(0x021D, ParamType.NONE),
    COMMAND_ESTABLISH(0x0236, ParamType.INT),
    COMMAND_AV_REMOTE_CONTROL(0x021F, ParamType.INT),
    COMMAND_GET_CURRENT_BATTERY_LEVEL(0x0302, ParamType.NONE),
    COMMAND_GET_ADDRESS_NAME(0x02B3, ParamType.INT),
    COMMAND_GET_PLAY_STATUS(0x02AD, ParamType.NONE),
    COMMAND_GET_POWER_STATE(0x0284, ParamType.NONE),
    COMMAND_SET_POWER_STATE(0x0204, ParamType.BOOLEAN),
    COMMAND_GET_AUDIO_SOURCE(0x02B0, ParamType.NONE),
    COMMAND_SET_AUDIO_SOURCE(0x0230, ParamType.INT),
    COMMAND_GET_3D_ENHANCEMENT_CONTROL(0x0296, ParamType.NONE),
    COMMAND_SWITCH_3D_ENHANCEMENT_CONTROL(0x0216, ParamType.BOOLEAN),
    COMMAND_GET_BASS_BOOST_CONTROL(0x0295, ParamType.NONE),
    COMMAND_SWITCH_BASS_BOOST_CONTROL(0x0215, ParamType.BOOLEAN),
    COMMAND_GET_BITPOOL_CONTROL(0x02AC, ParamType.NONE),
    COMMAND_SET_BITPOOL_CONTROL(0x022C, ParamType.INT),
    COMMAND_GET_EQ_CONTROL(0x02B4, ParamType.NONE),
    COMMAND_SWITCH_EQ_CONTROL(0x0234, ParamType.BOOLEAN),
    COMMAND_GET_LIGHT_STATUS(0x02AF, ParamType.NONE),
    COMMAND_SET_LIGHT_ON(0x022F, ParamType.BOOLEAN),
    COMMAND_GET_TWS_STATUS(0x02AE, ParamType.NONE),
    COMMAND_SET_TWS_STATUS(0x022E, ParamType.BOOLEAN),
    COMMAND_SET_LIGHT_SWITCH(0x0227, ParamType.BOOLEAN),
    COMMAND_GET_PDL_SIZE(0x02B2, ParamType.NONE),
    COMMAND_GET_SELECT_AUDIO(0x02B7, ParamType.NONE);


    /**
     * Says whether a command carries no argument, an integer or a true/false value.
     */
    enum class ParamType {NONE, INT, BOOLEAN}

    companion object {
        /**
         * Prints the id in decimal, then the entry name: 0x0302 gives "770
         * COMMAND_GET_CURRENT_BATTERY_LEVEL" and 5 gives "5 Unknown".
         */
        fun toString(commandId: Int) =
            "$commandId ${values().find { it.id == commandId }
                ?: "Unknown"}"

        fun get(value: Int): BleCommand {
            return values().find { value == it.id } ?: COMMAND_UNKWNON
        }
    }

    object Controls {
        const val POWER = 0X40
        const val VOLUME_UP = 0X41
        const val VOLUME_DOWN = 0X42
        const val MUTE = 0X43
        const val PLAY = 0X44
        const val PAUSE = 0X46
        const val STOP = 0X45
        const val REWIND = 0x4C
        const val FORWARD = 0x4B
    }

    object Audio {
        const val NONE = 0
        const val ANALOG = 1
        const val SPDIF = 2
        const val USB = 3
        const val A2DP1 = 4
        const val A2DP2 = 5
    }

    object BitPool {
        const val HIGH = 0
        const val LOW = 1
        const val LEVEL = 2

        /*
             * BitPool:
             * 　　0: ＨＩＧＨ
             * 　　1: ＬＯＷ
             *     2: Level
             */
    }
}
