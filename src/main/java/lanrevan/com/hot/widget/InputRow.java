/*
 * Builds an input row of an icon followed by a text field. The field is either a single-line
 * editor or an auto-complete field, chosen once by the constructor flag. Most setters check
 * useMultiLine and forward to whichever field exists, since the other stays null. A few methods
 * touch only one kind of field. The key listener and length limit need a single-line row, while
 * the drop-down adapter and item-click callback need a multiline one.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import lanrevan.com.hot.listener.ValueCallback;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;

public class InputRow extends LinearLayout {
    /**
     * Fixed at construction; exactly one of multiLineInput and singleLineInput is created.
     */
    boolean useMultiLine;
    IconView icon;
    AutoCompleteField multiLineInput;

    SingleLineEditText singleLineInput;
    public InputRow(Context context, boolean multiline) {
        super(context);
        useMultiLine = multiline;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        icon = new IconView(context);
        if (!useMultiLine) {
            singleLineInput = new SingleLineEditText(context);
            // The left padding puts space between the icon and the typed text.
            singleLineInput.setPadding(SizeProvider.getIconTitleMarginSize(), 0, 0, 0);
            singleLineInput.applyDefaults();
            singleLineInput.setTextColor(ColorProvider.getDarkColor());
            singleLineInput.setHintTextColor(ColorProvider.getHintDarkColor());
        } else {
            multiLineInput = new AutoCompleteField(context);
            multiLineInput.setPadding(SizeProvider.getIconTitleMarginSize(), 0, 0, 0);
            multiLineInput.applyDefaults();
            multiLineInput.setTextColor(ColorProvider.getDarkColor());
            multiLineInput.setHintTextColor(ColorProvider.getHintDarkColor());
        }


        addView(icon, ParamsProvider.getLinearLayoutParams(SizeProvider.getIconTitleIconSize(), SizeProvider.getIconTitleIconSize()));
        // The field takes the remaining width through weight 1, after the fixed-size icon.
        addView(useMultiLine ? multiLineInput : singleLineInput, ParamsProvider.getWidthWeightParams(1f));
    }

    public void resetInput() {
        if (!useMultiLine)
            singleLineInput.applyDefaults();
        else
            multiLineInput.applyDefaults();
    }

    public String getInputString() {
        if (!useMultiLine)
            return singleLineInput.getText().toString();
        else
            return multiLineInput.getText().toString();
    }

    public void setAdapterAutoFill(ArrayAdapter adapter) {
        // Multiline rows only. It gives the drop-down a stroked rounded background before setting
        // the adapter.
        multiLineInput.setDropDownBackgroundDrawable(Utils.createStrokedDrawable(ColorProvider.getGray(), ColorProvider.getLightColor(), SizeProvider.getButtonRadius(), SizeProvider.getOneUnit(), true));
        multiLineInput.setAdapter(adapter);
    }

    public void setBold(boolean bold) {
        if (!useMultiLine)
            singleLineInput.setBold(bold);
        else
            multiLineInput.setBold(bold);
    }

    public void setDigitsKeyListener(DigitsKeyListener listener) {
        // Single-line rows only. It replaces the field's key listener, so only the characters the
        // DigitsKeyListener allows can be typed.
        singleLineInput.setKeyListener(listener);
    }

    public void setForegroundColor(int color) {
        if (!useMultiLine)
            singleLineInput.setTextColor(color);
        else
            multiLineInput.setTextColor(color);
    }

    public void setHint(String msg) {
        if (!useMultiLine)
            singleLineInput.setHint(msg);
        else
            multiLineInput.setHint(msg);
    }

    public void setIcon(IconView.IconData iconData) {
        if (iconData == null) {
            // A null icon is set to GONE, so the field moves left into its space.
            icon.setVisibility(GONE);
            return;
        }
        icon.setVisibility(VISIBLE);
        icon.set(iconData);
    }

    public void setImeOption(int option) {
        if (!useMultiLine)
            singleLineInput.setImeOptions(option);
        else
            multiLineInput.setImeOptions(option);
    }

    public void setInputType(int type) {
        if (!useMultiLine)
            singleLineInput.setInputType(type);
        else
            multiLineInput.setInputType(type);
    }

    public void setMaxLength(int length) {
        // Single-line rows only. It appends a LengthFilter after the existing filters instead of
        // replacing them. With two filters present, the new array has three and the limit sits at
        // index 2. Calling it again adds another filter, and the smallest limit wins.
        final InputFilter[] inputFilters = singleLineInput.getFilters();
        final InputFilter[] newInputFilters = new InputFilter[inputFilters.length + 1];

        System.arraycopy(inputFilters, 0, newInputFilters, 0, inputFilters.length);
        newInputFilters[inputFilters.length] = new InputFilter.LengthFilter(length);

        singleLineInput.setFilters(newInputFilters);
    }

    public void setOnItemClickListener(ValueCallback<Integer> callback) {
        // Multiline rows only. It passes the position of the chosen drop-down entry to the
        // callback.
        multiLineInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                callback.onValue(pos);
            }
        });
    }

    public void setPadding(int size) {
        setPadding(size, size, size, size);
    }

    public void setText(String ms) {
        if (!useMultiLine)
            singleLineInput.setText(ms);
        else
            multiLineInput.setText(ms);
    }

    public void setTextColor(int color) {
        if (!useMultiLine)
            singleLineInput.setTextColor(color);
        else
            multiLineInput.setTextColor(color);
    }

    public void seticonTintColor(int mIconTintColor) {
        icon.setColor(mIconTintColor);
    }
}
