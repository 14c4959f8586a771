package com.sellaren.ips.internal.obfuscated;

/**
 * Checks the framing of a beacon's text message: one leading type byte, then Base64 text (padding
 * only at its end).
 */
public final class PacketValidator {
    private PacketValidator() {
    }

    public static boolean isValid(byte[] data) {
        if (data == null || data.length < 2) {
            return false;
        }
        boolean padding = false;
        for (int i = 1; i < data.length; i++) {
            char c = (char) data[i];
            if (c == '=') {
                padding = true;
            } else if (padding || !(Character.isLetterOrDigit(c) && c < 128 || c == '+' || c == '/')) {
                return false;
            }
        }
        return true;
    }
}
