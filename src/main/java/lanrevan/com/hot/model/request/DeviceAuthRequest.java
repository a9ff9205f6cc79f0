/*
 * Builds the device-auth request body at construction: a persisted random device id, the OS type
 * and SDK level, the device model, storage capacity and a carrier VOIP flag, which Gson writes
 * under the keys set on the nested OS, Device and Carrier classes. The id is read from
 * AppPreferences and generated only when that value is empty, so later instances reuse the stored
 * value.
 */
package lanrevan.com.hot.model.request;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.security.SecureRandom;
import java.util.Random;

import lanrevan.com.hot.util.AppPreferences;
import lanrevan.com.hot.util.Utils;

public class DeviceAuthRequest {
    public static final String DEVICE_ID_DB_KEY = "device_id_key";

    @SerializedName("device")
    public Device device;

    @SerializedName("os")
    public OS os;

    @SerializedName("carrier")
    public Carrier carrier;

    public DeviceAuthRequest() {
        // TextUtils.isEmpty is true for both null and "", so a missing or blank stored id triggers
        // generation; otherwise the stored id is reused unchanged.
        String uniqueId = AppPreferences.getInstance().getString(DEVICE_ID_DB_KEY);
        if (TextUtils.isEmpty(uniqueId)) {
            // Generate and persist a random 36-character hex device id
            Random generator = new SecureRandom();
            char[] values = "ABCDEF0123456789".toCharArray();
            uniqueId = "";
            // Each of the 36 characters is drawn independently from the 16 symbols, giving 16^36
            // possible ids.
            for (int i = 0; i < 36; i++) {
                char c = values[generator.nextInt(values.length)];
                uniqueId += c;
            }
            AppPreferences.getInstance().putString(DEVICE_ID_DB_KEY, uniqueId);
        }

        os = new OS();
        os.type = "Android";
        // SDK_INT as text, for example API level 30 becomes "30".
        os.version = "" + Build.VERSION.SDK_INT;

        device = new Device();
        device.platform = "PLATFORM";
        device.uid = uniqueId;
        device.name = android.os.Build.MODEL;

        // Any failure while reading storage stats leaves capacity null and the rest of the request
        // intact.
        try {
            StatFs stat = new StatFs(Environment.getRootDirectory().getAbsolutePath());
            // Total size in bytes of the system root filesystem, for example 1,000,000 blocks of
            // 4096 bytes gives 4,096,000,000 before formatting.
            long totalBytes = stat.getBlockCountLong() * stat.getBlockSizeLong();
            this.device.capacity = Utils.formatSize(totalBytes);
        } catch (Exception e) {
        }

        carrier = new Carrier();
        carrier.allowsVoip = true;
    }

    public static class OS {
        @SerializedName("type")
        public String type;
        @SerializedName("version")
        public String version;
    }

    public static class Device {
        @SerializedName("capacity")
        public String capacity;
        @SerializedName("name")
        public String name;
        @SerializedName("platform")
        public String platform;
        @SerializedName("uid")
        public String uid;
    }

    public static class Carrier {
        @SerializedName("allowsVOIP")
        public boolean allowsVoip;
    }
}
