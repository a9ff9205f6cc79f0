package lanrevan.com.hot.widget;

import android.content.Context;

import j.a.a.b;

import lanrevan.com.hot.provider.TypeFaceProvider;

public class BoldTextView extends b {
    public BoldTextView(Context context) {
        super(context);
    }

    /**
     * False switches back to the provider's regular typeface.
     */
    public void setBold(boolean bold) {
        setTypeface(bold ? TypeFaceProvider.getInstance().getBold() : TypeFaceProvider.getInstance().getRegular());
    }
}
