/*
 * Builds and parses the byte frames the app exchanges with the speaker over the GAIA
 * characteristics. Outgoing packets are made from ids and a payload and turned into bytes by
 * getBytes. Incoming bytes go through the byte-array constructor, and getCommand and getStatus
 * then split the acknowledgement bit and the status byte out of them. All three fields are fixed
 * at construction.
 */
package com.briledor.android.ubplus.ble.packet;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * A GAIA packet as it goes over BLE: the vendor id and the command id, two bytes each and most
 * significant first, then the payload. A reply carries the command id with the acknowledgement bit
 * set, and the first byte of its payload is its status.
 */
public class BleGaiaPacket {

    /** Vendor id and command id. */
    private static final int HEADER_LENGTH = 4;

    /**
     * Top bit of the 16-bit command id: 0x8284 has it set, so it is the reply to 0x0284, which
     * COMMAND_MASK gives back as 0x8284 & 0x7FFF.
     */
    private static final int ACKNOWLEDGEMENT_MASK = 0x8000;

    /** Same as GaiaMask.COMMAND_MASK. */
    private static final int COMMAND_MASK = 0x7FFF;

    /** The status of a packet that is no reply, "NOT STATUS" in statusToString. */
    private static final int NO_STATUS = -1;

    private final int vendorId;

    private final int commandId;

    private final byte[] payload;

    public BleGaiaPacket(int vendorId, int commandId) {
        this(vendorId, commandId, new byte[0]);
    }

    public BleGaiaPacket(int vendorId, int commandId, @NonNull byte[] payload) {
        this.vendorId = vendorId;
        this.commandId = commandId;
        // Kept as given, not copied, so later changes to the caller's array show in getPayload and
        // getBytes.
        this.payload = payload;
    }

    /**
     * Reads a packet received from the speaker.
     */
    public BleGaiaPacket(@NonNull byte[] data) {
        // GaiaUtils' flag false reads the most significant byte first.
        vendorId = GaiaUtils.extractIntFromByteArray(data, 0, 2, false);
        commandId = GaiaUtils.extractIntFromByteArray(data, 2, 2, false);
        payload = Arrays.copyOfRange(data, HEADER_LENGTH, data.length);
    }

    /**
     * The command id as received, acknowledgement bit included.
     */
    public int getCommandId() {
        return commandId;
    }

    /**
     * The command id without the acknowledgement bit.
     */
    public int getCommand() {
        return commandId & COMMAND_MASK;
    }

    /**
     * A reply's status (0 for success), or -1 for a packet that is no reply.
     */
    public int getStatus() {
        // A status needs both the acknowledgement bit and at least one payload byte. 000a8284 0001
        // gives status 0, while a packet without the bit, or a reply of exactly four bytes, gives
        // -1.
        if ((commandId & ACKNOWLEDGEMENT_MASK) == 0 || payload.length == 0) {
            return NO_STATUS;
        }
        // Masked so status bytes from 0x80 up read as 128 to 255 and can never equal -1.
        return payload[0] & 0xFF;
    }

    /**
     * Everything after the header; a reply's status byte comes first.
     */
    @NonNull
    public byte[] getPayload() {
        return payload;
    }

    /**
     * The bytes to write to the GAIA command characteristic.
     */
    @NonNull
    public byte[] getBytes() {
        // Example: vendor 0x000a, command 0x0204 and payload 00 give the five bytes 000a020400.
        byte[] bytes = new byte[HEADER_LENGTH + payload.length];
        GaiaUtils.copyIntIntoByteArray(vendorId, bytes, 0, 2, false);
        GaiaUtils.copyIntIntoByteArray(commandId, bytes, 2, 2, false);
        System.arraycopy(payload, 0, bytes, HEADER_LENGTH, payload.length);
        return bytes;
    }
}
