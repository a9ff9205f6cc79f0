/*
 * Draws one tinted icon, backed either by a named vector icon or by a drawable resource, depending
 * on LocalizationSettings.enabled. That setting is read into useNativeIcon when the view is
 * created, and only the matching child view is built. set and setColor then go to that child.
 * IconData carries both forms of an icon and can be passed in a Parcel.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ahotlife.android.R;
import com.lanrevan.LanrevanUtils.icon.ResourceIconView;

import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.util.LocalizationSettings;

public class IconView extends FrameLayout {
    /**
     * Read once per instance, so changing LocalizationSettings.enabled later affects only views
     * created afterwards. Exactly one of the two fields below is non-null.
     */
    private boolean useNativeIcon = LocalizationSettings.enabled;
    ResourceIconView vectorIcon;
    ImageView rasterIcon;
    public IconView(Context context) {
        super(context);
        // Gives each instance a unique view id.
        setId(View.generateViewId());
        // shows either a named icon or a drawable resource, decided once per view
        if (useNativeIcon) {
            vectorIcon = new ResourceIconView(context);
            addView(vectorIcon, ParamsProvider.Frame.getFullSizeParams());
        } else {
            rasterIcon = new ImageView(context);
            addView(rasterIcon, ParamsProvider.Frame.getFullSizeParams());
        }
    }

    public void set(IconData data) {
        if (useNativeIcon)
            vectorIcon.setIcon(data.iconName);
        else
            rasterIcon.setImageResource(data.resourceId);
    }

    public void setColor(int color) {
        if (useNativeIcon)
            vectorIcon.setFillColor(color);
        else
            rasterIcon.setColorFilter(color);
    }

    public void setPadding(int size) {
        setPadding(size, size, size, size);
    }

    public void reset() {

    }
    public static class IconData implements Parcelable {
        public int resourceId;
        public String iconName;

        public IconData(int resourceId, String resourceName) {
            this.resourceId = resourceId;
            this.iconName = resourceName;
        }

        public IconData(String name) {
            // A name alone gives drawable mode no resource, so resourceId falls back to the circle
            // drawable.
            resourceId = R.drawable.circle;
            iconName = name;
        }

        protected IconData(Parcel in) {
            // Reads the fields in the same order writeToParcel writes them, so both must change
            // together.
            resourceId = in.readInt();
            iconName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(resourceId);
            dest.writeString(iconName);
        }

        public static final Creator<IconData> CREATOR = new Creator<IconData>() {
            @Override
            public IconData createFromParcel(Parcel in) {
                return new IconData(in);
            }

            @Override
            public IconData[] newArray(int size) {
                return new IconData[size];
            }
        };
    }
}
