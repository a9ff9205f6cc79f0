/*
 * RecyclerView with an even-padding helper that also turns off clipping to padding, so items
 * scroll through the padded area.
 */
package lanrevan.com.hot.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public class PaddedRecyclerView extends RecyclerView {

    public PaddedRecyclerView(Context context) {
        super(context);
    }

    public void setPadding(int padding) {
        setClipToPadding(false);
        setPadding(padding, padding, padding, padding);
    }
}
