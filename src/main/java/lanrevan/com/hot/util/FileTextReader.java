/*
 * Reads a whole file into a string through a single buffer.
 */
package lanrevan.com.hot.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FileTextReader {

    /**
     * The whole file as UTF-8 text, or null when the file is null or cannot be read.
     */
    public static String readText(File file) {
        if (file == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length at open time, and the loop stops at end of
            // file. A file that shrank yields only the bytes actually read, and longer content is
            // cut at that size.
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(buffer, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
