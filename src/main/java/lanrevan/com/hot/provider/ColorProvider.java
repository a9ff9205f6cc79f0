/*
 * Supplies colours as static ints: every getter but white passes its built-in ARGB default to
 * resolveColor, which returns a remote value only when a key is found and localization settings
 * are switched on. Nothing is stored in this class, so each call goes back through resolveColor
 * rather than reusing an earlier result. Getters that share a default literal are independent of
 * one another; editing one literal leaves the others unchanged.
 */
package lanrevan.com.hot.provider;

import android.text.TextUtils;

import com.lanrevan.LanrevanUtils.RemoteSettings;

import lanrevan.com.hot.util.LocalizationSettings;

/**
 * Static colours (ARGB ints). Getters that go through resolveColor take their remote key from
 * the getter's name without "get"; the literal is the default.
 */
public class ColorProvider {

    /**
     * Returns def when getKey gives null or an empty string, which TextUtils.isEmpty treats alike,
     * or when LocalizationSettings.enabled is false; the key is fetched before the flag is
     * checked. Otherwise def goes to RemoteSettings.getIntOrDefault as the fallback for that key.
     */
    private static int resolveColor(int def) {
        String key = ProviderKeyGenerator.getKey("Color");
        if (!TextUtils.isEmpty(key) && LocalizationSettings.enabled) {
            return RemoteSettings.getIntOrDefault(key, def);
        } else {
            return def;
        }
    }

    /**
     * Java reads a hex literal with the top bit set as a negative int, so this default is -1; the
     * top byte is alpha, FF here, meaning fully opaque.
     */
    public static int getLightColor() {
        return resolveColor(0xFFFFFFFF);
    }

    /**
     * Same default as getDefaultTextColor and several getters named Light; each keeps its own
     * literal, so changing one default does not move the others.
     */
    public static int getDarkColor() {
        return resolveColor(0xFF1C1C1E);
    }

    public static int getbgDarkColor() {
        return resolveColor(0xFF121212);
    }

    public static int getbgDarkColorCard() {
        return resolveColor(0xFF1E1E1E);
    }

    /**
     * Same default as getAuthInputBackground, getBottomOptionsItemBackground,
     * getLoadingDefaultBackground and getSearchDialogEditTextBackgroundLightColor.
     */
    public static int getLightBg() {
        return resolveColor(0xFFF4F4F6);
    }

    public static int getAccentColor() {
        return resolveColor(0xFFE8372C);
    }

    /**
     * A literal of its own rather than one derived from getAccentColor, so changing the accent
     * default does not change this one.
     */
    public static int getAccentPressedColor() {
        return resolveColor(0xFFB92A21);
    }

    /**
     * The accent default's RGB bytes with alpha 0x80, 128 of 255, about 50% opacity; as a separate
     * literal it does not follow changes to getAccentColor.
     */
    public static int getHalfAlphaAccentColor() {
        return resolveColor(0x80E8372C);
    }

    public static int getDefaultTextColor() {
        return resolveColor(0xFF1C1C1E);
    }

    public static int getDefaultPageBackgroundColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getDefaultTitleBarColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getDefaultLineColor() {
        return resolveColor(0xFFE0E0E0);
    }

    public static int getDarkSeparatorLineColor() {
        return resolveColor(0xFF333333);
    }

    /**
     * Fully opaque black; getTransparent below has the same RGB bytes with alpha 0.
     */
    public static int getBlackColor() {
        return resolveColor(0xFF000000);
    }

    /**
     * Alpha 0 makes this invisible whatever the RGB bytes, but since it goes through resolveColor
     * a remote value could still make it visible.
     */
    public static int getTransparent() {
        return resolveColor(0x00000000);
    }

    public static int getGray() {
        return resolveColor(0xFF8E8E93);
    }

    public static int getBtnGrayColor() {
        return resolveColor(0xFFE5E5EA);
    }

    public static int getHintDarkColor() {
        return resolveColor(0xFF8E8E93);
    }

    public static int getInputBoxBorderColor() {
        return resolveColor(0xFFD1D1D6);
    }

    /**
     * Alpha 0x40 is 64 of 255, so this is black at about 25% opacity.
     */
    public static int getShadowColor() {
        return resolveColor(0x40000000);
    }

    /**
     * Same default as getAccentColor, resolved by a separate call.
     */
    public static int getSelectedItemColor() {
        return resolveColor(0xFFE8372C);
    }

    public static int getDarkStatusBarColor() {
        return resolveColor(0xFF000000);
    }

    public static int getLightStatusBarColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getDefaultToastBg() {
        return resolveColor(0xFF323232);
    }

    public static int getErrorToastBg() {
        return resolveColor(0xFFD32F2F);
    }

    public static int getSuccessToastBg() {
        return resolveColor(0xFF388E3C);
    }

    public static int getAchShielfPrizeBackground() {
        return resolveColor(0xFFFFC107);
    }

    public static int getAllowBtnColor() {
        return resolveColor(0xFFE8372C);
    }

    public static int getAuthButtonTextColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getAuthInputBackground() {
        return resolveColor(0xFFF4F4F6);
    }

    /**
     * Same default as getAccentColor, getAllowBtnColor and getLetsGoButtonColor among others, each
     * written as its own literal.
     */
    public static int getAuthLoginForegroundColor() {
        return resolveColor(0xFFE8372C);
    }

    public static int getAuthLoginIconColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getAuthLoginTextColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getAuthRegisterIconColor() {
        return resolveColor(0xFF1C1C1E);
    }

    public static int getAuthRegisterTextColor() {
        return resolveColor(0xFF1C1C1E);
    }

    public static int getBannerButtonTextColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getBannerTextColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getbannerButtonBgColor() {
        return resolveColor(0xFFE8372C);
    }

    public static int getBookmarkActiveColor() {
        return resolveColor(0xFFE8372C);
    }

    public static int getBookmarkInActiveColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getBottomMenuBackgroundColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getBottomMenuDefaultForGroundColor() {
        return resolveColor(0xFF8E8E93);
    }

    public static int getBottomMenuSelectedForGroundColor() {
        return resolveColor(0xFFE8372C);
    }

    public static int getBottomOptionsBackground() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getBottomOptionsItemBackground() {
        return resolveColor(0xFFF4F4F6);
    }

    public static int getChooseLanguageTextColor() {
        return resolveColor(0xFFFFFFFF);
    }

    /**
     * Alpha 0xB3 is 179 of 255, about 70% black; the light variant below uses 0x33, 51 of 255,
     * exactly 20%.
     */
    public static int getChooseLanguageVideoOverlayDarkColor() {
        return resolveColor(0xB3000000);
    }

    public static int getChooseLanguageVideoOverlayLightColor() {
        return resolveColor(0x33000000);
    }

    public static int getClearEditTextIconColor() {
        return resolveColor(0xFF8E8E93);
    }

    public static int getCounterViewBackgroundColor() {
        return resolveColor(0xFF1C1C1E);
    }

    public static int getCounterViewTextColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getDoneTikColor() {
        return resolveColor(0xFF4CAF50);
    }

    /**
     * Alpha 0x66, 102 of 255, is 40% black; getVideoControllerItemsBackground has the same default
     * but is a separate getter.
     */
    public static int getFullScreenVideoControllerItemsBackground() {
        return resolveColor(0x66000000);
    }

    public static int getGoogleSignInBorderColor() {
        return resolveColor(0xFFD1D1D6);
    }

    public static int getIconsListViewItemBorderColor() {
        return resolveColor(0xFFD1D1D6);
    }

    public static int getIntroTextDarkColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getIntroTextLightColor() {
        return resolveColor(0xFF1C1C1E);
    }

    /**
     * The Dark and Light pairs are separate getters, so picking one for the current theme falls to
     * the caller, as FilterPanel does for its titles with getLightColor and getDefaultTextColor.
     */
    public static int getJoinDialogButtonColorDark() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getJoinDialogButtonColorLight() {
        return resolveColor(0xFF1C1C1E);
    }

    public static int getJoinDialogIconColor() {
        return resolveColor(0xFFE8372C);
    }

    public static int getJoinDialogLineColorDark() {
        return resolveColor(0xFF333333);
    }

    public static int getJoinDialogLineColorLight() {
        return resolveColor(0xFFE0E0E0);
    }

    public static int getLanrevanLogoColor() {
        return resolveColor(0xFF8E8E93);
    }

    public static int getLetsGoButtonColor() {
        return resolveColor(0xFFE8372C);
    }

    public static int getListProgramTitleColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getLiveClassActionButtonDefaultBackground() {
        return resolveColor(0xFFE8372C);
    }

    public static int getLiveClassAlreadyBackgroundColor() {
        return resolveColor(0xFF4CAF50);
    }

    public static int getLiveClassInFutureBackgroundColor() {
        return resolveColor(0xFF8E8E93);
    }

    public static int getLiveClassOverLayTextColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getLiveSummaryInstagramBackgroundColor() {
        return resolveColor(0xFFC13584);
    }

    public static int getLiveSummaryShareIconColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getLiveSummaryShareTextColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getLoadingDefaultBackground() {
        return resolveColor(0xFFF4F4F6);
    }

    public static int getMoreViewInstagramColor() {
        return resolveColor(0xFFC13584);
    }

    public static int getMoreViewWhatsappColor() {
        return resolveColor(0xFF25D366);
    }

    public static int getMovementInProgressColor() {
        return resolveColor(0xFFE8372C);
    }

    public static int getMovementsListDividerColor() {
        return resolveColor(0xFFE0E0E0);
    }

    public static int getOnlineLiveSessionContainerColor() {
        return resolveColor(0xFF000000);
    }

    /**
     * Alpha 0x80 on black gives about 50% opacity, over the opaque black of
     * getOnlineLiveSessionContainerColor.
     */
    public static int getOnlineLiveSessionControllerColor() {
        return resolveColor(0x80000000);
    }

    public static int getProgramCardBackground() {
        return resolveColor(0xFFFFFFFF);
    }

    /**
     * Shares 0xFF1E1E1E with getbgDarkColorCard, getSearchDialogBackgroundDarkColor and
     * getShimmerItemBackgroundDarkColor; editing one literal leaves the others as they are.
     */
    public static int getProgramCardBackgroundDark() {
        return resolveColor(0xFF1E1E1E);
    }

    public static int getSearchDialogBackgroundDarkColor() {
        return resolveColor(0xFF1E1E1E);
    }

    public static int getSearchDialogBackgroundLightColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getSearchDialogEditTextBackgroundDarkColor() {
        return resolveColor(0xFF2C2C2E);
    }

    public static int getSearchDialogEditTextBackgroundLightColor() {
        return resolveColor(0xFFF4F4F6);
    }

    public static int getSearchDialogEditTextTextDarkColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getSearchDialogEditTextTextLightColor() {
        return resolveColor(0xFF1C1C1E);
    }

    public static int getSearchDialogHandlerDarkColor() {
        return resolveColor(0xFF48484A);
    }

    public static int getSearchDialogHandlerLightColor() {
        return resolveColor(0xFFD1D1D6);
    }

    public static int getSearchDialogItemTitleDarkColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getSearchDialogItemTitleLightColor() {
        return resolveColor(0xFF1C1C1E);
    }

    /**
     * The shimmer colours come in dark and light pairs, while getShimmerLogoLightColor has no dark
     * counterpart in this class.
     */
    public static int getShimmerDarkColor() {
        return resolveColor(0xFF2C2C2E);
    }

    public static int getShimmerItemBackgroundDarkColor() {
        return resolveColor(0xFF1E1E1E);
    }

    public static int getShimmerItemBackgroundLightColor() {
        return resolveColor(0xFFEDEDED);
    }

    public static int getShimmerLightColor() {
        return resolveColor(0xFFF7F7F7);
    }

    public static int getShimmerLogoLightColor() {
        return resolveColor(0xFFD1D1D6);
    }

    public static int getTopPicksViewAllTextColor() {
        return resolveColor(0xFFE8372C);
    }

    public static int getTrainingTabMenusDividerColor() {
        return resolveColor(0xFFE0E0E0);
    }

    /**
     * Alpha 0x99, 153 of 255, gives black at 60% opacity, whereas getUnavailableColor below is an
     * opaque grey despite the near-identical name.
     */
    public static int getUnAvailableBackgroundColor() {
        return resolveColor(0x99000000);
    }

    public static int getUnavailableColor() {
        return resolveColor(0xFF8E8E93);
    }

    public static int getVideoControllerItemsBackground() {
        return resolveColor(0x66000000);
    }

    public static int getWalkThroughDecorViewColor() {
        return resolveColor(0xFFFFFFFF);
    }

    public static int getWalkThroughItemColor() {
        return resolveColor(0xFF1C1C1E);
    }

    public static int getWorkoutDoneItemBackgroundColor() {
        return resolveColor(0xFFE8F5E9);
    }

    /**
     * Returns its literal without resolveColor, so unlike getLightColor, which has the same
     * default, no remote setting or localization flag can change it.
     */
    public static int white() {
        return 0xFFFFFFFF;
    }
}
