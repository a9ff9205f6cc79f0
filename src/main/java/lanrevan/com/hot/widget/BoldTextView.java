/*
 * AutofitTextView whose setBold swaps between the bold and regular typefaces from the shared
 * TypeFaceProvider.
 */
package lanrevan.com.hot.widget;

import android.content.Context;

import me.grantland.widget.AutofitTextView;

import lanrevan.com.hot.provider.TypeFaceProvider;

public class BoldTextView extends AutofitTextView {
    public BoldTextView(Context context) {
        super(context);
    }

    public void setBold(boolean bold) {
        setTypeface(bold ? TypeFaceProvider.getInstance().getBold() : TypeFaceProvider.getInstance().getRegular());
    }
}
