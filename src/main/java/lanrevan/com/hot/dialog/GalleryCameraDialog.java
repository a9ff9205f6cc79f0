/*
 * Offers a two-row choice between picking a picture from the gallery and taking one with the
 * camera. Tapping a row dismisses the sheet and asks Navigator to open picture selection with the
 * matching source string and the caller's resultId.
 */
package lanrevan.com.hot.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.widget.DividerView;
import lanrevan.com.hot.widget.TextLabelView;

public class GalleryCameraDialog extends BottomSheetDialog {

    int padding;
    int halfPadding;

    /**
     * resultId is not read here except to be forwarded unchanged to Navigator on either tap.
     */
    public GalleryCameraDialog(Context context, int resultId) {
        super(context);

        padding = SizeProvider.getGeneralPadding();
        halfPadding = SizeProvider.getHalfGeneralPadding();

        LinearLayout mainView = new LinearLayout(context);
        mainView.setGravity(Gravity.CENTER_HORIZONTAL);
        mainView.setPadding(halfPadding, halfPadding, halfPadding, halfPadding);
        // Always the light background; this sheet has no dark-mode check.
        mainView.setBackgroundColor(ColorProvider.getLightBg());
        mainView.setOrientation(LinearLayout.VERTICAL);

        TextView galleryTxt = new TextLabelView(context);
        TextView cameraTxt = new TextLabelView(context);

        galleryTxt.setPadding(padding, padding, padding, padding);
        cameraTxt.setPadding(padding, padding, padding, padding);

        galleryTxt.setText(StringProvider.getGallery());
        cameraTxt.setText(StringProvider.getCamera());

        galleryTxt.setGravity(Gravity.CENTER);
        cameraTxt.setGravity(Gravity.CENTER);

        mainView.addView(galleryTxt);
        // A horizontal divider separates the two rows: gallery on top, camera below.
        mainView.addView(new DividerView(context), Linear.getHorizontalLineParams());
        mainView.addView(cameraTxt);

        cameraTxt.setOnClickListener((v) -> onCameraClick(context, resultId, v));

        galleryTxt.setOnClickListener((v) -> onGalleryClick(context, resultId, v));

        setContentView(mainView);

    }

    /**
     * "camera" and "gallery" are the only source values this sheet passes to openSelectPic; the
     * clicked view is unused.
     */
    private void onCameraClick(Context context, int resultId, View v) {
        dismiss();
        Navigator.from(context).openSelectPic("camera", resultId);
    }

    private void onGalleryClick(Context context, int resultId, View v) {
        dismiss();
        Navigator.from(context).openSelectPic("gallery", resultId);
    }
}
