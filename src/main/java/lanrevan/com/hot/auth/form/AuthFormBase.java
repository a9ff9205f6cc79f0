/*
 * Builds the shared vertical layout of an authentication form: an input container holding a
 * content column that subclasses fill, above a rounded action button. Subclasses supply the title,
 * the button text and the click handler. The base puts that handler behind the validator, so a tap
 * reaches the subclass only when the rules registered through setupInputs pass. Subclasses call
 * setupInputs before applying their own input types, because it resets each row to plain text.
 */
package lanrevan.com.hot.auth.form;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Arrays;

import lanrevan.com.hot.listener.EventActionListener;
import lanrevan.com.hot.widget.IconView;
import lanrevan.com.hot.widget.InputRow;
import lanrevan.com.hot.widget.TextLabelView;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.util.Validator;

public abstract class AuthFormBase extends LinearLayout {
    private TextLabelView titleView;
    protected TextLabelView actionButton;
    EventActionListener listener;
    LinearLayout contentLayout;
    int padding;
    int halfPadding;
    /**
     * A RelativeLayout is used so that a subclass can stack another view over contentLayout inside
     * the same container.
     */
    RelativeLayout inputContainer;
    Validator validator;
    Context context;

    public AuthFormBase(Context context, EventActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        validator = new Validator();
        setOrientation(VERTICAL);
        padding = SizeProvider.getGeneralPadding();
        halfPadding = SizeProvider.getHalfGeneralPadding();
        SizeProvider.getAuthItemPadding();
        contentLayout = new LinearLayout(context);
        titleView = new TextLabelView(context);
        actionButton = new TextLabelView(context);
        inputContainer = new RelativeLayout(context);

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        titleView.setTextColor(ColorProvider.getLightColor());
        titleView.setGravity(Gravity.CENTER);



        // getTitleText and getActionText are called here, during the base constructor and before
        // any subclass field is assigned, so overrides must not read subclass fields.
        titleView.setText(getTitleText());

        titleView.setTextColor(ColorProvider.getLightColor());
        titleView.setGravity(Gravity.CENTER);
        titleView.setBold(true);

        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextColor(ColorProvider.getLightColor());

        actionButton.setBackground(Utils.createRoundedDrawable(ColorProvider.getLightColor(), SizeProvider.getButtonRadius(), true));
        actionButton.setBold(true);
        actionButton.setText(getActionText());
        actionButton.setOnClickListener(v->{onActionClick(v);});
        actionButton.setPadding(padding, padding, padding, padding);

        inputContainer.addView(contentLayout, ParamsProvider.Relative.getDefaultParams());

        addView(inputContainer, ParamsProvider.Linear.getDefaultParams().margin(halfPadding));
        addView(actionButton, ParamsProvider.Linear.getDefaultParams().margin(padding));
    }

    /**
     * The subclass listener is fetched anew on each tap. If validation fails, the tap ends here
     * and the subclass never sees it.
     */
    private void onActionClick(View v) {
        if (validator.validate()) {
            getActionOnClickListener().onClick(v);
        }
    }

    protected void setupInputs(Validator.ValidationRule... inputs) {
        validator.setRules(Arrays.asList(inputs));
        // The order of the varargs sets the keyboard action: every row but the last gets Next, and
        // the last gets Done. With two rules, index 0 gets Next and index 1 gets Done. Each row is
        // reset and set to TYPE_CLASS_TEXT, which overwrites any input type applied earlier.
        for (int i = 0; i < inputs.length; i++) {
            InputRow inputRow = inputs[i].input;
            inputRow.resetInput();
            inputRow.setImeOption(i < inputs.length - 1 ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
            inputRow.setInputType(InputType.TYPE_CLASS_TEXT);
            inputRow.setBackground(getInputBorderDrawable());
            inputRow.setPadding(padding);
        }
    }

    public void setupInputField(InputRow row, IconView.IconData icon, String hint, int type) {
        row.setIcon(icon);
        row.setHint(hint);
        // A type of zero or less keeps whatever input type the row already has, such as the plain
        // text that setupInputs assigned.
        if (type > 0) {
            row.setInputType(type);
        }
    }

    protected Drawable getInputBorderDrawable() {
        return Utils.createDrawable(ColorProvider.getAuthInputBackground(), SizeProvider.getButtonRadius());
    }

    abstract View.OnClickListener getActionOnClickListener();

    abstract String getActionText();

    abstract String getTitleText();

    public abstract void requestInitialFocus();
}
