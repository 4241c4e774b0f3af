/*
 * Converts between bytes and Base64 text using the standard alphabet with '=' padding. Two static
 * tables are built once: encodeTable maps 6-bit values to characters, with index 64 as the pad,
 * and decodeTable maps the low 8 bits of a character back to its value or to -1. encode and decode
 * work on their own and keep no state between calls.
 */
package unnamed;

public final class Base64Codec {
    // Mapping table from 6-bit nibbles to Base64 characters.
    private static char[] encodeTable = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
            .toCharArray();

    // Mapping table from Base64 characters to 6-bit nibbles.
    private static byte[] decodeTable = new byte[0x100];

    static {
        // Every entry starts at -1, so decode skips any character outside the alphabet, including
        // '='.
        for (int i = 0; i < decodeTable.length; i += 1) {
            decodeTable[i] = -1;
        }
        for (int i = 'A'; i <= 'Z'; i += 1) {
            decodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i += 1) {
            // Lowercase letters come after the 26 uppercase ones: 'a' gets 26 and 'z' gets 51.
            decodeTable[i] = (byte) ('Z' - 'A' + 1 + i - 'a');
        }
        for (int i = '0'; i <= '9'; i += 1) {
            // Digits come after the 52 letters: '0' gets 52 and '9' gets 61.
            decodeTable[i] = (byte) ('Z' - 'A' + 'z' - 'a' + 2 + i - '0');
        }
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }

    public static byte[] decode(char data[]) {
        // The size assumes full 4-character groups of three bytes each, then drops one byte for
        // each trailing '='. For example, "TWE=" gives 3 bytes, then 2.
        byte out[] = new byte[((data.length + 3) / 4) * 3];
        if (data.length > 0 && data[data.length - 1] == '=') {
            out = new byte[out.length - 1];
        }
        if (data.length > 1 && data[data.length - 2] == '=') {
            out = new byte[out.length - 1];
        }

        int shift = 0;
        int accumulate = 0;
        int index = 0;
        for (int ix = 0; ix < data.length; ix++) {
            // Only the low 8 bits of each char index the table, so the lookup stays within its 256
            // entries.
            int value = decodeTable[data[ix] & 0xFF];
            if (value >= 0) {
                // Each valid character adds 6 bits, and once 8 or more bits are pending the top 8
                // are emitted. For "TWE=", the values 19, 22 and 4 yield one byte after W and
                // another after E, and '=' is ignored. Bits shifted past the top of the int are
                // lost without effect, because only the newest 14 bits are ever read.
                accumulate <<= 6;
                shift += 6;
                accumulate |= value;
                if (shift >= 8) {
                    shift -= 8;
                    out[index++] = (byte) ((accumulate >> shift) & 0xff);
                }
            }
        }
        // This fires when the count of valid characters does not match the size worked out from
        // length and padding, for example with stray whitespace or missing padding.
        if (index != out.length) {
            throw new Error("miscalculated data length!");
        }
        return out;
    }

    public static char[] encode(byte[] data) {
        // Every started 3-byte group yields 4 characters, so 1 byte gives 4 and 4 bytes give 8.
        char[] out = new char[((data.length + 2) / 3) * 4];
        for (int i = 0, index = 0; i < data.length; i += 3, index += 4) {
            // trip and quad record whether the second and third bytes exist. A missing byte puts
            // the pad index 64 in its slot, so a single input byte ends in "==".
            boolean quad = false;
            boolean trip = false;
            int val = (0xFF & (int) data[i]);
            val <<= 8;
            if ((i + 1) < data.length) {
                val |= (0xFF & (int) data[i + 1]);
                trip = true;
            }
            val <<= 8;
            if ((i + 2) < data.length) {
                val |= (0xFF & (int) data[i + 2]);
                quad = true;
            }
            // Characters are filled from last to first, and each one takes the lowest 6 bits of
            // the 24-bit group.
            out[index + 3] = encodeTable[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 2] = encodeTable[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 1] = encodeTable[val & 0x3F];
            val >>= 6;
            out[index + 0] = encodeTable[val & 0x3F];
        }
        return out;
    }
}
