/*
 * Pairs a File with an int code, both set by the constructor.
 */
package lanrevan.com.hot.model.busarg;

import java.io.File;

public class NewPicArg {
    public File file;
    public int code;

    public NewPicArg(File file, int code) {
        this.file = file;
        this.code = code;
    }
}
