/*
 * Static helpers with no state: Base64 to UTF-8 text, two literals turned into strings by shifting
 * each character back by two, a lowercase hex HMAC-SHA256, and reading a whole file into memory.
 * The HMAC and file helpers return null on failure rather than throwing.
 */
package lanrevan.com.hot;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

public class CryptoUtils {
    /**
     * Uses Base64.DEFAULT, so the input may contain line breaks; the bytes are read as UTF-8.
     */
    public static String decodeBase64(String encoded) {
        byte[] decodedBytes = Base64.decode(encoded, Base64.DEFAULT);
        return new String(decodedBytes, StandardCharsets.UTF_8);
    }

    /**
     * Returns the embedded literal after shiftCharsBack.
     */
    public static String getPrimaryShiftedString() {
        String encodedString = "ZYK4GHPEZNjCf;xtolWSpQlGuL4zx[4J7E";
        return shiftCharsBack(encodedString);
    }

    public static String getSecondaryShiftedString() {
        String encodedString = "4EjSnlEYNXo||PEyp[4H2\\YfxepnLTEe8NjCf;xtolJny\\Ue8Kp\\K";
        return shiftCharsBack(encodedString);
    }

    /**
     * Each char value is lowered by 2, e.g. 'c' (99) becomes 'a' (97); the result has the same
     * length as the input.
     */
    private static String shiftCharsBack(String input) {
        char[] chars = input.toCharArray();
        int i = 0;
        int length = chars.length;
        String string = "";
        while (i < length) {
            string = string + (char) (chars[i] - 2);
            i++;
        }
        return string;
    }

    /**
     * Key and message become bytes in the platform default charset; the 32-byte digest is written
     * as 64 lowercase hex characters. Any exception yields null.
     */
    public static String hmacSha256Hex(String message, String secret) {
        Log.d("hmac256", message);

        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            javax.crypto.spec.SecretKeySpec keySpec =
                    new javax.crypto.spec.SecretKeySpec(secret.getBytes(), "HmacSHA256");
            mac.init(keySpec);
            byte[] digest = mac.doFinal(message.getBytes());


            final char[] hexChars = "0123456789abcdef".toCharArray();
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF keeps negative bytes from indexing out of range, e.g. byte -1
                // becomes 255 and is written "ff".
                int b = digest[i] & 0xFF;
                hex[i * 2] = hexChars[b >>> 4];
                hex[i * 2 + 1] = hexChars[b & 0x0F];
            }

            Log.d("hmac256",new String(hex));
            return new String(hex);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads the whole file into an array sized by its length cast to int. try-with-resources
     * closes the file, and any failure prints the trace and returns null.
     */
    public static byte[] readFileBytes(java.io.File file) {
        try (java.io.RandomAccessFile raf = new java.io.RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) raf.length()];
            raf.readFully(bytes);
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
