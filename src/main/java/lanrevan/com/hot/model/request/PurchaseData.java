/*
 * Wraps one purchase string, which Gson writes under the "android" key.
 */
package lanrevan.com.hot.model.request;

import com.google.gson.annotations.SerializedName;

public class PurchaseData {
    @SerializedName("android")
    public String data;

    public PurchaseData(String data) {
        this.data = data;
    }
}
