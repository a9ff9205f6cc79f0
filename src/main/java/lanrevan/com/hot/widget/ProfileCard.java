/*
 * Builds a fixed column of rows once and refreshes them through set. The card registers on the
 * shared bus only while it is attached. A picture picked through its gallery-or-camera dialog
 * arrives as a NewPicArg and is uploaded, and a successful upload triggers getMe, whose profile
 * updates AuthManager and then this card through set. The rows for done workouts, live classes and
 * live sessions open their lists with PROFILE_EDIT as the request code.
 */
package lanrevan.com.hot.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import lanrevan.com.hot.api.ApiClient;
import lanrevan.com.hot.api.RequestOptions;
import lanrevan.com.hot.dialog.GalleryCameraDialog;
import lanrevan.com.hot.model.Model;
import lanrevan.com.hot.model.Profile;
import lanrevan.com.hot.model.busarg.NewPicArg;
import lanrevan.com.hot.provider.ColorProvider;
import lanrevan.com.hot.provider.ConfigProvider;
import lanrevan.com.hot.provider.IconDataProvider;
import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;
import lanrevan.com.hot.util.AuthManager;
import lanrevan.com.hot.util.JsonHelper;
import lanrevan.com.hot.util.Navigator;
import lanrevan.com.hot.util.Utils;
import lanrevan.com.hot.util.imageloader.ImageLoader;

/**
 * Profile header card: picture and name on top, then the location, calories burnt and classes
 * taken rows, and the done workouts, live classes and live sessions rows that open their lists.
 * A tap on the picture offers gallery or camera; the picked picture is uploaded and the profile
 * reloaded.
 */
public class ProfileCard extends CardView {
    // Request code of the screens opened from this card; the profile tab reloads when they return
    private static final int PROFILE_EDIT = 32;
    /**
     * Given to the picture dialog and checked in onNewPic, so this card ignores a NewPicArg that
     * carries any other code.
     */
    private static final int PICTURE_CODE = 33;

    int padding;

    ImageView avatar;
    TextLabelView nameLabel;
    IconTextRow locationRow;
    IconTextRow caloriesRow;
    IconTextRow classesRow;
    IconTextRow workoutsRow;
    IconTextRow liveClassesRow;
    IconTextRow liveSessionsRow;

    public ProfileCard(Context context) {
        super(context);

        setRadius(SizeProvider.getGeneralCornerRadius());
        setCardBackgroundColor(Utils.isDarkMode(context) ? ColorProvider.getbgDarkColorCard() : ColorProvider.getLightColor());

        padding = SizeProvider.getGeneralPadding();

        LinearLayout content = new LinearLayout(context);
        LinearLayout topRow = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        topRow.setOrientation(LinearLayout.HORIZONTAL);
        topRow.setGravity(Gravity.CENTER_VERTICAL);

        avatar = new ImageView(context);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        nameLabel = new TextLabelView(context);
        nameLabel.setBold(true);
        nameLabel.setSingleLineEllipsis();
        nameLabel.setTextSizePixel(SizeProvider.getMediumTextSize());

        locationRow = new IconTextRow(context);
        caloriesRow = new IconTextRow(context);
        classesRow = new IconTextRow(context);
        workoutsRow = new IconTextRow(context);
        liveClassesRow = new IconTextRow(context);
        liveSessionsRow = new IconTextRow(context);

        // getContext is read at click time, and the dialog gets PICTURE_CODE, the code that
        // onNewPic later compares against.
        avatar.setOnClickListener(v -> new GalleryCameraDialog(getContext(), PICTURE_CODE).show());
        workoutsRow.setOnClickListener(v -> Navigator.from(getContext()).openDoneWorkouts(PROFILE_EDIT));
        liveClassesRow.setOnClickListener(v -> Navigator.from(getContext()).openDoneLiveClasses(PROFILE_EDIT));
        liveSessionsRow.setOnClickListener(v -> Navigator.from(getContext()).openDoneLiveSessions(PROFILE_EDIT));

        // The avatar is square, with the same size for width and height, and the picture is
        // centre-cropped into it.
        int avatarSize = SizeProvider.imageAccountSize();
        topRow.addView(avatar, ParamsProvider.Linear.getParams(avatarSize, avatarSize));
        // The name takes the width left after the avatar, offset by one padding, and is cut to one
        // line with an ellipsis.
        topRow.addView(nameLabel, ParamsProvider.Linear.getAvailableWidthParams().margins(padding, 0, 0, 0));

        // Margins follow one pattern per group: the first row has padding on all sides, the rows
        // after it have none on top, and an inset divider separates one group from the next.
        content.addView(topRow, ParamsProvider.Linear.getDefaultParams(padding));
        content.addView(locationRow, ParamsProvider.Linear.getDefaultParams().margins(padding, 0, padding, padding));
        content.addView(new DividerView(context), ParamsProvider.Linear.getHorizontalLineParams().margins(padding, 0, padding, 0));
        content.addView(caloriesRow, ParamsProvider.Linear.getDefaultParams(padding));
        content.addView(classesRow, ParamsProvider.Linear.getDefaultParams().margins(padding, 0, padding, padding));
        content.addView(new DividerView(context), ParamsProvider.Linear.getHorizontalLineParams().margins(padding, 0, padding, 0));
        content.addView(workoutsRow, ParamsProvider.Linear.getDefaultParams(padding));
        content.addView(liveClassesRow, ParamsProvider.Linear.getDefaultParams().margins(padding, 0, padding, padding));
        content.addView(liveSessionsRow, ParamsProvider.Linear.getDefaultParams().margins(padding, 0, padding, padding));

        addView(content, ParamsProvider.Card.getDefaultParams());
    }

    /** Only the card on screen handles a picked picture. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        JsonHelper.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered before the superclass detaches, so each attach is matched by one register
        // and each detach by one unregister.
        JsonHelper.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * The picture picked from this card's dialog is uploaded, then the profile is fetched again so
     * the card shows the picture the server now holds.
     */
    @com.squareup.otto.Subscribe
    public void onNewPic(NewPicArg arg) {
        // Events meant for other dialogs, or events without a file, return before any upload.
        if (arg.code != PICTURE_CODE || arg.file == null)
            return;
        ApiClient.getInstance().uploadProfilePicture(arg.file, RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                reload();
            }

            // A failed upload is ignored, and the card keeps the picture it already shows.
            @Override
            public void onError(ApiClient.ApiError error) {
            }
        });
    }

    private void reload() {
        ApiClient.getInstance().getMe(RequestOptions.create(getContext()), new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to Model and its data to Profile; AuthManager gets the new
                // profile before the card is redrawn.
                Profile profile = (Profile) ((Model) response).data;
                AuthManager.getInstance().updateProfile(profile);
                set(profile);
            }

            // A failed refresh leaves both AuthManager and the card unchanged.
            @Override
            public void onError(ApiClient.ApiError error) {
            }
        });
    }

    /**
     * A missing picture shows the configured default picture; a missing location hides its row.
     */
    public void set(Profile profile) {
        // profile itself is used without a null check; a null image string and an empty one are
        // both treated as having no picture.
        if (profile.image == null || profile.image.isEmpty())
            ImageLoader.getInstance().loadUrl(avatar, ConfigProvider.getDefaultProfilePic());
        else
            ImageLoader.getInstance().loadUrl(avatar, profile.image);

        nameLabel.setText(profile.name);

        if (profile.location == null || profile.location.isEmpty()) {
            // GONE rather than INVISIBLE, so the row and its margins take no space and the divider
            // follows the name row directly.
            locationRow.setVisibility(View.GONE);
        } else {
            // Made visible again explicitly, because an earlier profile may have hidden the row.
            locationRow.setVisibility(View.VISIBLE);
            locationRow.setIconTitleAndText(IconDataProvider.getProfileLocationIconData(), StringProvider.getProfileLocationString(), profile.location);
        }

        // Without stats, both the calories row and the classes row show 0.
        int calories = profile.stats == null ? 0 : profile.stats.caloriesBurnt;
        int classes = profile.stats == null ? 0 : profile.stats.classesTaken;
        caloriesRow.setIconTitleAndText(IconDataProvider.getCaloriesBurnedIconData(), StringProvider.getCaloriesBurntString(), "" + calories);
        classesRow.setIconTitleAndText(IconDataProvider.getClassesTakenIconData(), StringProvider.getClassesTakenString(), "" + classes);

        // Without stats or done counts, a newly created Done supplies the three numbers.
        Profile.Stats.Done done = profile.stats == null || profile.stats.done == null ? new Profile.Stats.Done() : profile.stats.done;
        // The title is the section string with the done postfix appended directly; no separator is
        // added here.
        workoutsRow.setIconTitleAndText(IconDataProvider.getWorkoutsIconData(), StringProvider.getWorkoutsString() + StringProvider.getProfileTabDonePostFix(), "" + done.workouts);
        liveClassesRow.setIconTitleAndText(IconDataProvider.getLiveClassIconData(), StringProvider.getLiveClassString() + StringProvider.getProfileTabDonePostFix(), "" + done.liveClasses);
        liveSessionsRow.setIconTitleAndText(IconDataProvider.getLiveSessionIconData(), StringProvider.getLivesString() + StringProvider.getProfileTabDonePostFix(), "" + done.livesessions);
    }
}
