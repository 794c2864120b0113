package com.briledor.android.ubplus.ble.packet;

import androidx.annotation.NonNull;

/**
 * Gaia utility class providing methods to deal with data manipulation.
 */
public final class GaiaUtils {

    /** Number of bits in a byte. */
    private final static int BITS_IN_BYTE = 8;

    /** Number of bytes in an int. */
    private final static int BYTES_IN_INT = 4;

    /**
     * <p>
     * Copies the lowest len bytes of an int value into a byte array at the given offset.
     * </p>
     */
    public static void copyIntIntoByteArray(int intValue, @NonNull byte[] array, int offset, int len, boolean bigEndian) {
        // A len of 0 is accepted and writes nothing. Above 4, the shifts would reach past the int.
        if (len < 0 | len > BYTES_IN_INT)
            throw new IndexOutOfBoundsException("Length must be between 0 and " + BYTES_IN_INT);

        if (array.length < offset + len)
            throw new IndexOutOfBoundsException("The targeted location must be contained in the target array.");

        // Reading back with extractIntFromByteArray and the same flag restores the value. For
        // 0x1234 with len 2, true writes {0x34, 0x12} and false writes {0x12, 0x34}.
        if (bigEndian) {

            int right = 0;
            int mask = 0b11111111;

            int targetIndex = 0;

            for (int i = len - 1; i >= 0; i--) {

                // The byte cast drops the sign bits that >> carries down when the top byte is 0x80
                // or above.
                array[targetIndex + offset] = (byte)((intValue & (mask << right)) >> right);

                right += BITS_IN_BYTE;
                targetIndex++;
            }
        }
        else {

            int left = (len - 1)*BITS_IN_BYTE;
            int mask = 0xFF;

            for (int i = 0; i < len; i++) {

                array[i + offset] = (byte)((intValue & (mask << left)) >> left);
                left -= BITS_IN_BYTE;
            }
        }
    }

    /**
     * Gets an int value from a specified location in a byte array.
     */
    public static int extractIntFromByteArray(@NonNull byte array[], int offset, int len, boolean bigEndian) {

        if (len < 0 | len > BYTES_IN_INT)
            throw new IndexOutOfBoundsException("Length must be between 0 and " + BYTES_IN_INT);

        int value = 0;

        // With len 0, both loops stay empty and the result is 0.
        int left = (len - 1)*BITS_IN_BYTE;

        if (bigEndian) {

            for (int i = offset + len - 1; i >= offset; i--) {

                // & 0xFF stops a negative byte from sign-extending over the higher bits already
                // set.
                value |= ((array[i] & 0xFF) << left);
                left -= BITS_IN_BYTE;
            }
        }
        else {

            for (int i = offset; i < offset + len; i++) {

                value |= ((array[i] & 0xFF) << left);
                left -= BITS_IN_BYTE;
            }
        }

        return value;
    }

    /**
     * Converts a byte array into a string presenting the values of the bytes in their hexadecimal
     * format.
     */
    public static String getHexadecimalStringFromBytes(byte[] bytes) {

        if (bytes == null)
            return "null";

        StringBuilder sb = new StringBuilder(bytes.length * 2);

        // Each byte gives five characters, including a trailing space. {1, -1} gives "0x01 0xff ",
        // and an empty array gives an empty string.
        for (int i = 0; i < bytes.length; i++)
            sb.append(String.format("0x%02x ", bytes[i]));

        return sb.toString();
    }

    /**
     * Simple method that formats in a string an unsigned short value in hexadecimal.
     */
    public static String getHexadecimalStringFromInt(int intValue) {

        // Only the low 16 bits are kept, zero-padded and in upper case, so 0x12345 gives "2345".
        return String.format("%04X", (intValue & 0xFFFF));
    }
}
