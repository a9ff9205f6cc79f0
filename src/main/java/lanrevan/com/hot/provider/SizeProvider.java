/*
 * Supplies the UI's layout sizes, text sizes, ratios, counts and flags through static getters.
 * Each value starts from a built-in default that a RemoteSettings value may replace. There are two
 * lookup paths. The resolve helpers ask ProviderKeyGenerator for a key by value type and consult
 * RemoteSettings only when that key is usable and LocalizationSettings.enabled is true. Other
 * getters read RemoteSettings directly under a fixed key, with no such gate. Most dimension
 * getters then pass the dp value through dpToPx, while a few derive sizes from other getters or
 * from the screen's pixel width; nothing is cached, so every call repeats the lookup and
 * conversion.
 */
package lanrevan.com.hot.provider;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.lanrevan.LanrevanUtils.RemoteSettings;

import lanrevan.com.hot.util.AppContextHolder;
import lanrevan.com.hot.util.LocalizationSettings;

/**
 * Holds no state; every member is static, so callers use the class directly.
 */
public class SizeProvider {
    /**
     * Returns def when the generated "Boolean" key is null or empty, or when
     * LocalizationSettings.enabled is false. Otherwise RemoteSettings is asked, with def as the
     * fallback. The key is requested by type name alone, so def plays no part in choosing it.
     */
    static boolean resolveBoolean(boolean def) {
        String key = ProviderKeyGenerator.getKey("Boolean");
        if (!TextUtils.isEmpty(key) && LocalizationSettings.enabled) {
            return RemoteSettings.getBooleanOrDefault(key, def);
        } else {
            return def;
        }
    }

    /**
     * Defaults to 60 dp, so at density 2.0 the height is 120 px.
     */
    public static int FilterItemTitleHeight() {
        return dpToPx(resolveInt(60));
    }

    /**
     * Float counterpart of resolveInt. It returns def unchanged when the generated "Float" key is
     * null or the localization flag is off, and otherwise asks RemoteSettings with def as the
     * fallback.
     */
    private static float resolveFloat(float def) {
        String key = ProviderKeyGenerator.getKey("Float");
        if (key != null && LocalizationSettings.enabled) {
            return RemoteSettings.getFloatOrDefault(key, def);
        } else {
            return def;
        }
    }

    /**
     * Reads a float under a key the caller names, with no key generation and no
     * LocalizationSettings check, so the remote value is used even when the localization flag is
     * off.
     */
    private static float getFloatValue(String key, float def) {
        return RemoteSettings.getFloatOrDefault(key, def);
    }

    /**
     * Most dimension getters start here. The int default is returned unchanged unless
     * ProviderKeyGenerator yields a non-empty "Integer" key and LocalizationSettings.enabled is
     * true; in that case RemoteSettings is asked, with def as the fallback. The value keeps
     * whatever unit the caller works in: usually dp before dpToPx, but pixels where the caller
     * converts first.
     */
    private static int resolveInt(int def) {
        String key = ProviderKeyGenerator.getKey("Integer");
        if (!TextUtils.isEmpty(key) && LocalizationSettings.enabled) {
            return RemoteSettings.getIntegerOrDefault(key, def);
        } else {
            return def;
        }
    }

    /**
     * Multiplies dp by the display density through TypedValue.applyDimension, then truncates
     * toward zero. For example, 20 dp at density 2.625 gives 52.5, returned as 52. The display
     * metrics are fetched from the application on every call, so nothing is cached.
     */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContextHolder.getApplication().getResources().getDisplayMetrics());
    }

    /**
     * Same conversion for fractional dp. 0.5 dp at density 1.0 gives 0.5, which truncates to 0, so
     * sub-pixel sizes can disappear on low-density screens.
     */
    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContextHolder.getApplication().getResources().getDisplayMetrics());
    }

    /**
     * Base for the auth item, workout done, half and more-items paddings, so overriding this value
     * moves all of them together.
     */
    public static int getGeneralPadding() {
        return dpToPx(resolveInt(20));
    }

    /**
     * Reads RemoteSettings directly under a fixed key, unlike resolveInt. This and the other
     * fixed-key getters below therefore apply a remote value even when
     * LocalizationSettings.enabled is false.
     */
    public static int getHotAmbassadorItemWidth() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("hotAmbassadorItemWidth", 130));
    }

    public static int getHotAmbassadorItemHeight() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("hotAmbassadorItemHeight", 170));
    }

    public static int getHotAmbassadorNameTextSize() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("hotAmbassadorNameTextSize", 14));
    }

    public static int getAlphaBeticalTextSize() {
        return dpToPx(resolveInt(8));
    }

    public static int getIconButtonIconSize() {
        return dpToPx(resolveInt(20));
    }

    /**
     * Scale-independent pixels follow the user's font size setting as well as density, unlike
     * dpToPx. The result is truncated to int.
     */
    private static int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, AppContextHolder.getApplication().getResources().getDisplayMetrics());
    }

    public static int getDoneTikSize() {
        return dpToPx(resolveInt(25));
    }

    public static int getGeneralCornerRadius() {
        return dpToPx(resolveInt(16));
    }

    public static int getIconLLanrevanSize() {
        return dpToPx(resolveInt(24));
    }

    public static int getVideoPlayIconSize() {
        return dpToPx(resolveInt(40));
    }

    public static int getVideoControllerIconSize() {
        return dpToPx(resolveInt(35));
    }

    public static int getlogoExclusive() {
        return dpToPx(resolveInt(40));
    }

    /**
     * Half the small button height, which gives fully rounded ends. With 36 dp at density 2.0, the
     * height is 72 px and the radius 36 px.
     */
    public static int getButtonRadius() {
        return getSmallButtonHeight() / 2;
    }

    /**
     * isFull false selects the full-width ratio, which depends on screen size; isFull true selects
     * the home picks ratio.
     */
    public static float getCardRatio(boolean isFull) {
        return !isFull ? getFullWidthCardRatio() : getHomePicksCardRatio();
    }

    /**
     * Returned as a fraction, with no pixel conversion.
     */
    public static float getLargeDeviceCardsWithSize() {
        return resolveFloat(0.4f);
    }

    public static float getNormalDeviceCardsWithSize() {
        return resolveFloat(0.75f);
    }

    public static int getAuthItemPadding() {
        return getGeneralPadding();
    }

    public static int getSmallGapForCardView() {
        return dpToPx(resolveInt(3));
    }

    public static int getFilterButtonHeight() {
        return dpToPx(resolveInt(40));
    }

    public static int getTitleBarHeight() {
        return dpToPx(resolveInt(56));
    }

    /**
     * A quarter of the title bar icon size in pixels, using integer division. 40 dp at density 2.0
     * is 80 px, so the padding is 20 px.
     */
    public static int getTitleBarIconPadding() {
        return getTitleBarIconSize() / 4;
    }

    public static int getLogoViewIconSize() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("logoViewIconSize", 160));
    }

    public static int getNavigationMenuItemMinWidth() {
        return dpToPx(resolveInt(80));
    }

    public static int getTitleBarIconSize() {
        return dpToPx(resolveInt(40));
    }

    public static int getBottomMenuIconSize() {
        return dpToPx(resolveInt(30));
    }

    public static int getBottomMenuItemPadding() {
        return dpToPx(resolveInt(4));
    }

    /**
     * Text sizes in this class use dpToPx, not spToPx, so they ignore the user's font size
     * setting; only the seekbar touch width and the gear text size use sp.
     */
    public static int getMediumTextSize() {
        return dpToPx(resolveInt(16));
    }

    public static int getGreatJobTextSize() {
        return dpToPx(resolveInt(30));
    }

    public static int getSloganTextSize() {
        return dpToPx(resolveInt(20));
    }

    /**
     * Fixed value, with no remote lookup and no density conversion.
     */
    public static float getBurnTextSize() {
        return 42f;
    }

    public static int getNormalTextSize() {
        return dpToPx(resolveInt(14));
    }

    public static int getSmallButtonHeight() {
        return dpToPx(resolveInt(36));
    }

    public static int getLargeButtonHeight() {
        return dpToPx(resolveInt(50));
    }

    public static int getIntroLogoSize() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("introLogoSize", 110));
    }

    public static int getIntroLogo2Size() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("introLogoSize2", 90));
    }

    public static int getIntroTitleTextSize() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("introTitleTextSize", 20));
    }

   public static int getIntroSloganTextSize() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("introSloganTextSize", 12));
    }

    public static int getIntroCaptionTextSize() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("introCaptionTextSize", 13));
    }

    public static int getOnlineLiveSessionControllerMargin() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("onlineLiveSessionControllerMargin", 25));
    }

    public static int getOnlineLiveSessionClosePadding() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("onlineLiveSessionClosePadding", 17));
    }

    public static int getOnlineLiveSessionControllerIconPadding() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("onlineLiveSessionControllerIconPadding", 18));
    }

    public static int getOnlineLiveSessionControllerIconSize() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("onlineLiveSessionControllerIconSize", 20));
    }

    public static int getLiveSummaryIconSize() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("LiveSummaryIconSize", 30));
    }

    public static int getLiveSummaryInstagramViewTextSize() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("LiveSummaryInstagramViewTextSize", 14));
    }

    public static int getLiveSummaryInstagramViewHeight() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("LiveSummaryInstagramViewHeight", 35));
    }

    public static int getLiveSummaryInstagramViewCorner() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("LiveSummaryInstagramViewCorner", 8));
    }

    public static int getOnlineLiveSessionDetailHeight() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("onlineLiveSessionDetailHeight", 50));
    }

    public static int getGeneralButtonHeight() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("generalButtonHeight", 40));
    }

    /**
     * Returns the pixel int widened to float; dpToPx has already dropped any fraction.
     */
    public static float getSettingsCardCornerRadius() {
        return dpToPx(resolveInt(15));
    }

    public static int getIconListViewItemSize() {
        return dpToPx(resolveInt(35));
    }

    public static int getIconTitleIconSize() {
        return dpToPx(resolveInt(20));
    }

    public static int getIconTitleMarginSize() {
        return dpToPx(resolveInt(10));
    }

    public static int getBookmarkSize() {
        return dpToPx(resolveInt(25));
    }

    public static int getSearchDialogTextSize() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("searchDialogTextSize", 13));
    }

    public static int getSearchDialogTickIconSize() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("searchDialogTickIconSize", 18));
    }

    public static int getSearchDialogItemMargin() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("getSearchDialogItemMargin", 15));
    }

    public static int getSearchDialogItemHeightSize() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("searchItemHeightSize", 50));
    }

    /**
     * Returns pixels, with no dp conversion. Above four columns the width is the screen width
     * divided by 4.2, so 1080 px gives 257. Otherwise the screen width divided by numberCol (1080
     * / 3 = 360) becomes the default for resolveInt. numberCol must not be zero, because integer
     * division by zero throws ArithmeticException.
     */
    public static int getIconCellListViewWidthItemSize(int numberCol) {
        int widthPixels = AppContextHolder.getApplication().getResources().getDisplayMetrics().widthPixels;

        if (numberCol > 4){
            return (int) (widthPixels / 4.2);
        }
        return resolveInt(widthPixels / numberCol);

    }

    /**
     * Both branches compute a quarter of the screen width in pixels, so 1080 px gives 270 whatever
     * numberCol is. Only the branch for four or fewer columns passes the value through resolveInt,
     * where it can be replaced remotely.
     */
    public static int getIconCellListViewHeightItemSize(int numberCol) {
        int widthPixels = AppContextHolder.getApplication().getResources().getDisplayMetrics().widthPixels;

        if (numberCol > 4){
            return widthPixels / 4;
        }
        return resolveInt(widthPixels / 4);

    }

    public static int getAmbassedorCardDetailPadding() {
        return dpToPx(resolveInt(25));
    }

    public static int getVideoTimerTouchTextSize() {
        return dpToPx(resolveInt(14));
    }

    public static int getPreviewToggleIconSize() {
        return dpToPx(resolveInt(20));
    }

    public static int getPlayListToggleIconSize() {
        return dpToPx(resolveInt(15));
    }

    public static int getFullScreenWorkoutPagePlayListWidth() {
        return dpToPx(resolveInt(300));
    }

    public static int getFullScreenVideoControllerIconSize() {
        return dpToPx(resolveInt(24));
    }

    public static int getBottomOptionsItemHeight() {
        return dpToPx(resolveInt(40));
    }

    public static int getBottomOptionsItemWidth() {
        return dpToPx(resolveInt(200));
    }

    /**
     * Counts and other unitless values, like this one, go through resolveInt without dpToPx.
     */
    public static int getMovementPreviewLoopCount() {
        return resolveInt(3);
    }

    public static int getTitleMovementListSize() {
        return resolveInt(26);
    }

    public static float getDisabledAlpha() {
        return resolveFloat(0.3f);
    }

    /**
     * Fixed sizes with no remote lookup. At density 1.5, one unit is 1.5 px, truncated to 1, and
     * three units are 4.5 px, truncated to 4.
     */
    public static int getThreeUnit() {
        return dpToPx(3);
    }

    public static int getFiveUnit() {
        return dpToPx(5);
    }

    public static int getOneUnit() {
        return dpToPx(1);
    }

    public static int getHalfUnit() {
        return dpToPx(0.5f);
    }

    /**
     * A unit below 3 takes 15% of the screen width, anything else 23%. On a 1080 px wide screen
     * that is 162 px or 248 px.
     */
    public static int getTimerViewWidth(int unit) {
        int widthPixels = AppContextHolder.getApplication().getResources().getDisplayMetrics().widthPixels;
        if (unit < 3){
            return (int) (widthPixels * 0.15);
        }
        return (int) (widthPixels * 0.23);
    }

    public static int countryTextSize() {
        return dpToPx(resolveInt(16));
    }

    public static int accountTextSize() {
        return dpToPx(resolveInt(14));
    }

    public static int imageAccountSize() {
        return dpToPx(resolveInt(60));
    }

    public static int getExpandingItemFilterFixedSize() {
        return dpToPx(resolveInt(300));
    }

    /**
     * The default is 80% of the screen width in pixels, 864 for a 1080 px screen. A remote value
     * under this key is returned as is, without dp conversion, so it is treated as pixels.
     */
    public static int getSeekbarWidth() {
        return RemoteSettings.getIntegerOrDefault("seekbarWidth", (int) (AppContextHolder.getApplication().getResources().getDisplayMetrics().widthPixels * 0.8));
    }

    /**
     * Converted with spToPx, so this touch width grows with the user's font size setting.
     */
    public static int getSeekbarTouchLayoutWidth() {
        return spToPx(resolveInt(150));
    }

    /**
     * Raw pixel width from the current display metrics, read fresh on every call.
     */
    public static int getScreenWidth() {
        return AppContextHolder.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getTimeMargin() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("Timer.Margin", 40));
    }

    /**
     * Width-to-height ratio of about 1.778 unless overridden; the float division avoids the
     * integer result 1.
     */
    public static float getVideoFrameRatio() {
        return resolveFloat(16f / 9);
    }

    public static int exclusiveDescTextSize() {
        return dpToPx(resolveInt(10));
    }

    public static int exclusiveTitleTextSize() {
        return dpToPx(resolveInt(18));
    }

    public static int shadowCardView() {
        return resolveInt(8);
    }

    public static int getRestDayTextSize() {
        return dpToPx(resolveInt(18));
    }

    /**
     * Logs the key name at debug level on every call, then reads the flag directly, with false as
     * the fallback.
     */
    public static boolean isShowPayment() {
        Log.d("SizeProvider", "HOTWebsiteAndroidKey3.7.2");
        return RemoteSettings.getBooleanOrDefault("HOTWebsiteAndroidKey3.7.2",false);
    }

    /**
     * A raw digit count with 6 as the fallback; it is not converted or gated by
     * LocalizationSettings.
     */
    public static int getVerifyPhoneNumberCodeLength() {
        return RemoteSettings.getIntegerOrDefault("ChangePhoneNumber.Verification.Code.View.Capacity", 6);
    }

    /**
     * The default is converted to pixels before resolveInt. So 30 dp at density 2.0 gives a
     * default of 60, and any remote value is taken as pixels.
     */
    public static int getPeymetHightSize() {
        return resolveInt(dpToPx(30));
    }

    public static int getPeymetWigthSize() {
        return resolveInt(dpToPx(60));
    }

    public static float getWorkoutDoneTextSize() {
       return dpToPx(resolveInt(20));
    }

    /**
     * Twice the general padding, so 20 dp at density 2.0 gives 80 px.
     */
    public static int getWorkoutDonePadding() {
        return getGeneralPadding() * 2;
    }

    /**
     * Two fifths of the small button height, using integer division. 72 px gives 144 / 5 = 28 px.
     */
    public static int getFilterIconSize() {
        return (getSmallButtonHeight() * 2) / 5;
    }

    public static int getFilterItemCornerRadius() {
        return dpToPx(resolveInt(15));
    }

    /**
     * Divides each pixel extent by the dpi of its axis to get inches. A 1080 x 1920 screen at 420
     * dpi gives 2.571 and 4.571 inches, a diagonal of 5.245, returned as 5.2. The division is in
     * floating point because xdpi and ydpi are floats.
     */
    public static double getScreenInchs() {
        DisplayMetrics dm = AppContextHolder.getApplication().getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // diagonal in inches, rounded to one decimal place
        return Math.round(Math.sqrt(Math.pow(height / dm.ydpi, 2) + Math.pow(width / dm.xdpi, 2)) * 10) / 10.0;
    }
    /**
     * Chooses by the rounded diagonal. 5.0 inches and below reads the normal key, with 2.1 as
     * fallback; anything larger reads the large key, with 2.4. A 5.04-inch screen rounds to 5.0
     * and takes the normal ratio. Both reads go through getFloatValue, so they ignore
     * LocalizationSettings.enabled.
     */
    public static float getFullWidthCardRatio() {
        if (getScreenInchs() <= 5)
            return getFloatValue("full_width_card_ratio_normal", 2.1f);
        else
            return getFloatValue("full_width_card_ratio_large", 2.4f);
    }

    public static float getHomePicksCardRatio() {
        return resolveFloat(1.8f);
    }

    public static int getSubscribeButtonHeight() {
        return dpToPx(resolveInt(60));
    }

    public static int getAuthButtonHeight() {
        return dpToPx(resolveInt(60));
    }

    public static int getIconListSpanCount() {
        return resolveInt(4);
    }

    public static int getPinCodeUnderLineHeight() {
        return dpToPx(resolveInt(3));
    }

    /**
     * The join icon values are returned as plain ints without dpToPx, so callers receive these
     * numbers unchanged unless they are overridden.
     */
    public static int getJoinIconStorkSize() {
        return resolveInt(5);
    }

    public static int getJoinIconSize() {
        return resolveInt(135);
    }

    public static int getJoinIconRadius() {
        return resolveInt(100);
    }

    public static int getJoinIconPadding() {
        return resolveInt(40);
    }

    public static int getAchievmentBadgeWidth() {
        return dpToPx(resolveInt(70));
    }

    public static int getAchievemntProgressBarBarHeight() {
        return dpToPx(resolveInt(15));
    }

    public static int getAchievemntProgressBarTextSize() {
        return dpToPx(resolveInt(15));
    }

    /**
     * A timing value, returned without any dp conversion.
     */
    public static int getAnimationItemTime() {
        return resolveInt(500);
    }

    public static int getAnimationLoginBottomOffset() {
        return dpToPx(65);
    }

    /**
     * The large and normal span counts are separate lookups that the caller chooses between;
     * neither is converted.
     */
    public static int getLargeDeviceItemsSpanCount() {
        return resolveInt(2);
    }

    public static int getNormalDeviceItemsSpanCount() {
        return resolveInt(1);
    }

    public static int getBaseSettingSizeText() {
        return dpToPx(resolveInt(50));
    }

    public static int getBaseSettingEditText() {
        return dpToPx(resolveInt(60));
    }

    public static int getAchRewardIconSize() {
        return dpToPx(resolveInt(20));
    }

    public static int getSelectLanguageGradientHeight() {
        return dpToPx(resolveInt(100));
    }

    public static int getNotificationImageSize() {
        return dpToPx(resolveInt(150));
    }

    public static int getLiveIconSize() {
        return dpToPx(resolveInt(30));
    }

    /**
     * RemoteSettings supplies an int here, which is widened to long for callers.
     */
    public static long getIntroAutoScrollDuration() {
        return RemoteSettings.getIntegerOrDefault("introAutoScrollDuration", 1000);
    }

    public static long getIntroAutoScrollEachDuration() {
        return RemoteSettings.getIntegerOrDefault("introAutoScrollEachDuration", 5000);
    }

    public static long getWalkThroughScrollDuration() {
        return RemoteSettings.getIntegerOrDefault("walkThroughScrollDuration", 400);
    }

    public static long getWalkThroughInteractionDebounce() {
        return RemoteSettings.getIntegerOrDefault("walkThroughInteractionDebounce", 3);
    }

    public static int getDelayedSecendForHideButtonsLiveFullScreen() {
        return RemoteSettings.getIntegerOrDefault("delayedSecendForHideButtonsLiveFullScreen", 7000);
    }

    public static float getLiveClassTopBoxView() {
        return RemoteSettings.getFloatOrDefault("LiveClassTopBoxView", 1.2f);
    }

    public static int getLiveClassJoinButtonSidePadding() {
        return dpToPx(resolveInt(40));
    }

    public static int getLiveClassOverlayPadding() {
        return dpToPx(resolveInt(40));
    }

    /**
     * Scales with screen width: 0.004 times widthPixels, truncated, becomes the sp size for
     * resolveInt and spToPx. A 1080 px screen gives 4.32, so 4 sp. A 720 px screen gives 2.88,
     * which is below the floor of 4, so 6 sp is used instead. Each call writes the computed value
     * to the debug log.
     */
    public static int getGearTextSize() {
        double scale = AppContextHolder.getApplication().getResources().getDisplayMetrics().widthPixels * 0.004;
        int result = (int) scale;
        Log.d("SizeProvider", "getGearTextSize:" + result);
        return result < 4 ? spToPx(resolveInt(6)) : spToPx(resolveInt(result));
    }

    public static int getShimmerItemsCount() {
        return RemoteSettings.getIntegerOrDefault("shimmerItemsCount", 8);
    }

    public static int getShimmerDuration() {
        return RemoteSettings.getIntegerOrDefault("shimmerDuration", 3000);
    }

    public static int getShimmerGeneralPadding() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerGeneralPadding", 8));
    }

    public static int getShimmerInnerPadding() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerInnerCorner", 80));
    }

    public static int getShimmerInnerCorner() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerInnerCorner", 10));
    }

    public static int getShimmerTitleHeight() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerTitleHeight", 18));
    }

    public static int getShimmerTitleWidth() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerTitleWidth", 94));
    }

    public static int getShimmerTitleRadius() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerTitleRadius", 5));
    }

    public static int getShimmerTextRadius() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerTextRadius", 3));
    }

    public static int getShimmerText1Width() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerText1Width", 98));
    }

    public static int getShimmerText1Height() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerText1Height", 16));
    }

    public static int getShimmerText1MarginTop() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerText1MarginTop", 34));
    }

    public static int getShimmerText2Width() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerText2Width", 109));
    }

    public static int getShimmerText2Height() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerText2Height", 16));
    }

    public static int getShimmerText2MarginTop() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerText2MarginTop", 7));
    }

    public static int getShimmerText3Width() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerText3Width", 72));
    }

    public static int getShimmerText3Height() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerText3Height", 16));
    }

    public static int getShimmerText3MarginTop() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerText3MarginTop", 7));
    }

    public static int getShimmerLogoSize() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("shimmerLogoSize", 55));
    }

    public static int getShimmerAngle() {
        return RemoteSettings.getIntegerOrDefault("shimmerAngle", 0);
    }

    /**
     * These are fractions rather than dimensions, so they are read as floats and returned
     * unconverted.
     */
    public static float getShimmerMaskWidth() {
        return RemoteSettings.getFloatOrDefault("shimmerMaskWidth", 0.6f);
    }

    public static float getShimmerGradientCenterColorWidth() {
        return RemoteSettings.getFloatOrDefault("shimmerGradientCenterColorWidth", 0.2f);
    }

    public static int getPicNamePicSize() {
        return dpToPx(resolveInt(40));
    }

    public static int getLoadingSize() {
        return dpToPx(resolveInt(30));
    }

    public static int getLoadMoreSize() {
        return dpToPx(resolveInt(15));
    }

    public static int getSimpleBadgesHeight() {
        return dpToPx(resolveInt(20));
    }

    public static int getSimpleBadgesItemPadding() {
        return dpToPx(resolveInt(5));
    }

    public static int getSimpleBadgesRadius() {
        return dpToPx(resolveInt(7));
    }
    /**
     * The seek values are read directly under fixed keys and returned unconverted.
     */
    public static int getWorkoutSeekBackwardSeconds() {
        return RemoteSettings.getIntegerOrDefault("Workout.Seek.Backward.Seconds", 30);
    }
    public static int getWorkoutSeekAvailabilitySeconds() {
        return RemoteSettings.getIntegerOrDefault("Workout.Seek.Availability.Seconds", 120);
    }
    public static int getWorkoutSeekForwardSeconds() {
        return RemoteSettings.getIntegerOrDefault("Workout.Seek.Forward.Seconds", 30);
    }

    /**
     * Integer half of the general padding, so an odd pixel value loses its remainder: 53 px gives
     * 26.
     */
    public static int getHalfGeneralPadding() {
        return getGeneralPadding() / 2;
    }

    public static int getUnavailableTextSize() {
        return dpToPx(resolveInt(14));
    }

    public static int getGeneralIconButtonInnerMargin() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("generalIconButtonInnerMargin", 8));
    }

    public static int getMaxLogoHeight() {
        return dpToPx(resolveInt(120));
    }

    public static int getBottomMenuItemTextSize() {
        return dpToPx(resolveInt(12));
    }
    public static int getLogoSizeInAuthenticationActivity(){
        return dpToPx(resolveInt(120));
    }

    public static int getMaxDimensionPic() {
        return resolveInt(1000);
    }

    public static int getIconButtonRadius() {
        return dpToPx(resolveInt(20));
    }

    public static int getCardViewMinMargin() {
        return dpToPx(3);
    }

    public static int getVerifyTitleTextSize() {
        return dpToPx(RemoteSettings.getIntegerOrDefault("verifyTitleTextSize",16));
    }

    /**
     * Like the payment sizes, this converts to pixels before resolveInt, so a remote override
     * replaces the pixel value.
     */
    public static int getMoreItemHight() {
        return resolveInt(dpToPx(10));
    }

    /**
     * 1.8 times the general padding, truncated. 52 px gives 93.6, returned as 93.
     */
    public static int getMoreItemsPadding() {
        return (int) (getGeneralPadding() * 1.8);
    }

    /**
     * Same computation with a ratio the caller chooses. A ratio of 0 gives 0, and the cast
     * truncates toward zero.
     */
    public static int getMoreItemsPadding(float ratio) {
        return (int) (getGeneralPadding() * ratio);
    }

    /**
     * Goes through resolveBoolean, so it stays false unless the generated key is usable, the
     * localization flag is on and RemoteSettings supplies true.
     */
    public static boolean isShowChangeScaleVideoButton() {
        return resolveBoolean(false);
    }

}
