/*
 * Lays out a single row: an optional left icon or image, a single-line ellipsized title, and an
 * optional right icon. The left slot is a RelativeLayout holding both an IconView and an
 * ImageView. The image stays hidden until a file is given, and it is then loaded with Picasso.
 * Setters tint or swap each piece, and passing null for an icon or file hides that piece.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;

public class TitleIconRow extends LinearLayout {
    IconView leftIcon;
    ImageView leftImage;
    IconView rightIcon;
    public TextLabelView titleView;
    LinearLayout rowLayout;
    /**
     * Holds leftIcon and leftImage with no relative rules, so both sit at its top-left corner and
     * overlap.
     */
    RelativeLayout leftIconContainer;

    public TitleIconRow(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftIconContainer = new RelativeLayout(context);
        leftIcon = new IconView(context);
        rightIcon = new IconView(context);
        leftImage = new ImageView (context);
        titleView = new TextLabelView(context);
        rowLayout = new LinearLayout(context);
        titleView.setSingleLineEllipsis();
        rowLayout.setOrientation(HORIZONTAL);
        // The initial title color follows dark mode; setForegroundColor or setTextColor replace it
        // later.
        titleView.setTextColor(Utils.isDarkMode(context) ? ColorProvider.getLightColor() : ColorProvider.getDefaultTextColor());
        // The right margin separates the left icon from the title.
        leftIconContainer.addView(leftIcon, new ParamsProvider.Relative.Params(SizeProvider.getIconTitleIconSize(), SizeProvider.getIconTitleIconSize()).margins(0, 0, SizeProvider.getHalfGeneralPadding(), 0) );
        leftIconContainer.addView(leftImage, new ParamsProvider.Relative.Params(SizeProvider.getPeymetWigthSize(), SizeProvider.getPeymetHightSize()) );
        rowLayout.addView(leftIconContainer, ParamsProvider.getWrapContentParams());
        rowLayout.addView(titleView, ParamsProvider.Linear.getWrapContentParams().gravity(Gravity.CENTER));
        // The right icon is as wide as the icon size, and its height wraps its content.
        rowLayout.addView(rightIcon, ParamsProvider.getLinearLayoutParams(SizeProvider.getIconTitleIconSize(), ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(rowLayout);
        leftImage.setVisibility(View.GONE);
    }

    public void reset() {
        leftIcon.reset();
        rightIcon.reset();
        titleView.clearText();
    }

    public void rotateLeftIcon(int angle, boolean animate) {
        // rotation sets an absolute angle, so calling with 90 twice leaves the icon at 90 degrees.
        // With animate false the duration is zero and the angle applies at once.
        leftIcon.animate().rotation(angle).setDuration(animate ? 100 : 0).start();
    }

    public void refreshTitle() {
        titleView.setSemiBold();
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setBold(boolean bold) {
        titleView.setBold(bold);
    }

    /**
     * Applies one color to the title and both icons together.
     */
    public void setForegroundColor(int color) {
        titleView.setTextColor(color);
        leftIcon.setColor(color);
        rightIcon.setColor(color);
    }

    public void setIconPadding(int padding) {
        leftIcon.setPadding(padding);
        rightIcon.setPadding(padding);
    }

    public void setImageLefticon(File file) {
        if (file == null) {
            leftImage.setVisibility(View.GONE);
            return;
        }
        leftImage.setVisibility(View.VISIBLE);
        // fit scales the file's image to leftImage's size before placing it there.
        RequestCreator creator = Picasso.get().load(file);
        creator.fit();
        creator.into(leftImage);
    }

    public void setLeftIconTintColor(int color) {
        leftIcon.setColor(color);
    }

    public void setLefticon(IconView.IconData iconData) {
        if (iconData == null) {
            // GONE frees the icon's space, so the title moves left.
            leftIcon.setVisibility(View.GONE);
            return;
        }
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.set(iconData);
    }

    public void setPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    public void setParamsTitle(ViewGroup.LayoutParams lp) {
        titleView.setLayoutParams(lp);
    }

    public void setRightIconTintColor(int color) {
        rightIcon.setColor(color);
    }

    public void setRighticon(IconView.IconData iconData) {
        if (iconData == null) {
            rightIcon.setVisibility(View.GONE);
            return;
        }
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.set(iconData);
    }

    public void setTextColor(int mTitleTextColor) {
        titleView.setTextColor(mTitleTextColor);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleSize(int mTitleSize) {
        // The size is taken in raw pixels, not scaled units.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
    }

    public void setTitleTypeFace(Typeface typeFace) {
        titleView.setTypeface(typeFace);
    }
}
