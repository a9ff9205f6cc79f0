package helper.crypto.digest.encoding;

import java.security.MessageDigest;

public class DigestEncoder {

    /**
     * Finishes the digest and returns it as lowercase hex.
     */
    public static String encode(MessageDigest digest) {
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
