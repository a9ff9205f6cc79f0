/*
 * Builds RecyclerView layout managers: a linear one with a caller-chosen orientation, or a grid
 * whose span count comes from SizeProvider, chosen by whether ScreenInfo reports a tablet.
 */
package lanrevan.com.hot.provider;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lanrevan.com.hot.util.ScreenInfo;

public class LayoutManagerProvider {
    public static RecyclerView.LayoutManager getLinearLayoutManager(Context context, int orientation) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(orientation);
        return linearLayoutManager;
    }

    public static RecyclerView.LayoutManager getItemsListLayoutManager(Context context) {
        // Tablets take the large-device span count, and other devices take the normal one.
        return new GridLayoutManager(context, ScreenInfo.isTablet() ? SizeProvider.getLargeDeviceItemsSpanCount() : SizeProvider.getNormalDeviceItemsSpanCount());
    }

}
