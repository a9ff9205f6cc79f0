/*
 * Turns fixed English phrases into the text the UI shows, through the three lookup methods at the
 * top that most other getters build on. A getter usually hands a literal to getString(String), and
 * some then change the result by uppercasing it or by appending a newline, a space or a colon;
 * those additions happen outside the lookup, so they apply whether or not localization is on. Some
 * keys carry leading or trailing blanks or the current calendar year, and these become part of the
 * exact key sent to RemoteSettings. A few getters skip getString entirely: two build fixed text
 * with newline padding, and the two notification getters read RemoteSettings.getStringOrDefault
 * directly. The class has no fields of its own, so its getters can be called in any order.
 */
package lanrevan.com.hot.provider;

import com.lanrevan.LanrevanUtils.RemoteSettings;

import java.util.Calendar;
import java.util.Locale;

import lanrevan.com.hot.util.LocalizationSettings;

/**
 * Static text lookups for the UI. Each getter passes its English text as the lookup key. When
 * LocalizationSettings.enabled is true, the value comes from LanrevanRemoteConfig. Otherwise the key
 * itself is returned, so the key must read correctly as the display text. Nothing is cached, and
 * the flag is read on every call. Changing the flag at runtime therefore changes every later
 * result without a restart.
 */
public class StringProvider {

    // Returns the localized text for the key when localization is enabled, else the key itself.
    public static String getString(String key) {
        // The flag is tested before every lookup, so with it off no RemoteSettings call is made at
        // all. With it on, whatever getModuleValue returns is passed back unchanged, and this
        // method adds no fallback to the key.
        if (LocalizationSettings.enabled) {
            return RemoteSettings.getModuleValue(key);
        }
        return key;
    }

    /**
     * Has the same body as getString(String), so for a given key and flag state both return the
     * same text and callers can use either one.
     */
    public static String getDirectString(String key) {
        if (LocalizationSettings.enabled) {
            return RemoteSettings.getModuleValue(key);
        }
        return key;
    }

    // Returns the localized text for the key when localization is enabled, else the given fallback.
    public static String getString(String key, String value) {
        // The disabled branch returns the second argument, so the key and the display text may
        // differ. For example, getAllowBtnTitle passes allow_title with fallback Allow and shows
        // Allow when localization is off. When localization is on, the fallback is handed to
        // getModuleValueOrDefault together with the key.
        if (LocalizationSettings.enabled)
            return RemoteSettings.getModuleValueOrDefault(key, value);
        return value;
    }

    public static String getEmailAddress() {
        // The full phrase, including case and punctuation, is the lookup key. Email Address is
        // therefore a different entry from the plain Email key shared by the register, login and
        // change-email getters further down.
        return getString("Email Address");
    }

    public static String getHaventReceivedEmail() {
        // The apostrophe and question mark are part of the key, so the remote entry has to be
        // keyed with the same characters.
        return getString("Haven't received an email?");
    }

    public static String getNone() {
        // The key is lowercase, and with localization off the UI receives it exactly that way,
        // with no capitalisation added here.
        return getString("none");
    }

    public static String getCheckEmail() {
        return getString("Please check your email");
    }

    public static String getResendVerification() {
        return getString("Resend verification email.");
    }

    public static String getCancel() {
        return getString("Cancel");
    }

    public static String getInvalidWorkoutNoMovement() {
        return getString("Invalid Workout");
    }

    public static String getMovementsReps() {
        // The blank is joined before the lookup, so the key is the five-character ' Reps' and is a
        // separate entry from the plain Reps key used by getWorkoutMovementsReps. With
        // localization off, appending the result to 12 gives '12 Reps'.
        return getString(getSpace() + "Reps");
    }

    public static String getPortraintWorkoutRepDurTutorialText() {
        return getString("Repetition or duration of a movement");
    }

    public static String getPortraintWorkoutMovementsTutorialText() {
        return getString("List of Movements is here");
    }

    public static String getPortraintWorkoutVideoTutorialText() {
        return getString("This is video");
    }

    public static String getMaleString() {
        return getString("Male");
    }

    public static String getFemaleString() {
        return getString("Female");
    }

    public static String getSubscriptionCurrency() {
        return getString("KD");
    }

    public static String getSubscriptionPriceNumber() {
        // The price is passed as a string key and is never parsed, so with localization on the
        // text shown is whatever the remote entry for this exact literal holds.
        return getString("5.950");
    }

    public static String getOnlyText() {
        // The newline is appended after the lookup, so a translated value also ends with a line
        // break and the remote entry does not need one. With localization off the result is Only
        // followed by a single \n.
        return getString("Only") + newLine();
    }

    public static String getSubscriptionPeriod() {
        return getString("Month");
    }

    public static String getStartTrialText1() {
        return getString("Thank you for joining us");
    }

    public static String getStartTrialText2() {
        // This getter never calls getString, so the sentence comes out in English even when
        // localization is on. repeatNewline(2) puts \n\n in front of it.
        return repeatNewline(2) + "We are so glad to have you on board , please accept this gift of 1 month trial";
    }

    public static String getStartTrialText3() {
        // Also built without any lookup: three line breaks from repeatNewline(3), the first
        // phrase, one more from newLine(), then the closing line. That gives four \n characters in
        // total, and none of the text is localized.
        return repeatNewline(3) + "With love" + newLine() + "Sample Gym's team";
    }

    public static String getNotificationTitle() {
        return getString("Your progress and achievements");
    }

    public static String getNeedAccessCameraMic() {
        return getString("HOT needs access to your camera and microphone to make video calls");
    }

    public static String getSubscriptionStatus() {
        return getString("Subscription Status");
    }

    public static String getExclusiveTitle() {
        return getString("Shape It Up!");
    }

    public static String getLetsGo() {
        return getString("Let's Go");
    }

    public static String ahotlifeInstagram() {
        return getString("@ahotlife");
    }

    public static String getExclusiveDesc() {
        return getString("Exclusively brought to you by HOT ");
    }

    public static String getLiveSessionsExString() {
        // The no-argument toUpperCase() uses the default locale and runs on the looked-up value,
        // so a translated value is uppercased as well. Because the key is already uppercase, the
        // disabled result equals the key.
        return getString("LIVE").toUpperCase();
    }

    public static String getSlogan() {
        return getString("YOUR DIGITAL GYM");
    }

    public static String getExclusiveString() {
        return getString("Exclusive");
    }

    /**
     * Builds the result by concatenation, adding one newLine() per loop pass. A count of zero or
     * less never enters the loop and returns the empty string. repeatNewline(3) returns three \n
     * characters.
     */
    private static String repeatNewline(int count) {
        String output = "";
        for (int i = 0; i < count; i++) {
            output += newLine();
        }

        return output;
    }

    /**
     * Always returns a single line feed rather than the platform line separator, so every getter
     * that uses it produces the same characters on every system.
     */
    private static String newLine() {
        return "\n";
    }

    /**
     * Used both inside keys (the prefix of ' Reps', ' and ', ' is not valid') and outside them
     * (getDescriptionTitleString). Where the call sits decides whether the blank is part of the
     * lookup key or is added to the result afterwards.
     */
    public static String getSpace() {
        return " ";
    }

    public static String getChangePasswordString() {
        // Shares the Change Password key with getChangePasswordTitle, so both always show the same
        // text, and editing one literal separates them into two remote entries.
        return getString("Change Password");
    }

    public static String getChangePhoneString() {
        return getString("Change Phone Number");
    }

    public static String getPhoneNumber() {
        // Capitalised Phone number is shared with getRegisterPhoneValidationItem. The lowercase
        // phone number used by getphoneNumberHint is a different Java string and a separate key.
        return getString("Phone number");
    }

    public static String getProfileLocationString() {
        return getString("Location");
    }

    //region More Tab
    public static String getMoreTabSupportTitle() {
        // The More tab pairs a title with an info line. The info keys are lowercase phrases, so
        // with localization off the info line shows that lowercase text as is.
        return getString("Support");
    }

    public static String getMoreTabSupportInfo() {
        return getString("support info");
    }

    public static String getMoreTabMembershipTitle() {
        return getString("Membership");
    }

    public static String getMoreTabMembershipInfo() {
        return getString("membership info");
    }

    public static String getMoreTabSettingsTitle() {
        return getString("Settings");
    }

    public static String getMoreTabSettingsInfo() {
        return getString("settings info");
    }

    public static String getMoreTabLogoutTitle() {
        return getString("Logout");
    }

    public static String getMoreTabInstagramTitle() {
        return getString("Instagram");
    }

    public static String getMoreTabWhatsAppTitle() {
        return getString("WhatsApp");
    }
    //endregion More Tab

    //region AmbassadorsPage
    public static String getAmbassadorsTitle() {
        // The Ambassadors key is also used by getambassadorsString and getFilterAmbassadorString,
        // so all three resolve through one remote entry.
        return getString("Ambassadors");
    }

    public static String getfilterPageListAnd() {
        // The key ' and ' has a blank on each side and is five characters long. Both blanks belong
        // to the key and stay in the disabled result, so words joined with it keep their spacing.
        return getString(getSpace() + "and ");
    }

    public static String getfilterPageListSelected() {
        // The leading blank joins the key, giving ' Selected'. The next getter does the same with
        // ' more selected'.
        return getString(getSpace() + "Selected");
    }

    public static String getfilterPageListMoreSelected() {
        return getString(getSpace() + "more selected");
    }

    public static String getLiveClassString() {
        return getString("Live Classes");
    }

    public static String getProgramsString() {
        // Programs, Program (getSingleProgramsString) and PROGRAM (geProgramExString) are three
        // separate literals, so each needs its own remote entry.
        return getString("Programs");
    }

    public static String getUpcomingString() {
        return getString("Upcoming");
    }

    public static String getambassadorsString() {
        return getString("Ambassadors");
    }

    public static String getWorkoutsString() {
        return getString("Workouts");
    }

    public static String getLiveGroupsString() {
        return getString("Live Groups");
    }

    public static String getLivesString() {
        // The Lives key is shared with getLivesSessionString and getMainMenuLiveItem, so these
        // three always return identical text.
        return getString("Lives");
    }

    public static String getViewAllString() {
        return getString("View All");
    }

    public static String getFilterAmbassadorString() {
        return getString("Ambassadors");
    }

    public static String getFilterEquipmentString() {
        return getString("Equipments");
    }

    public static String getFilterDifficultyString() {
        return getString("Difficulty");
    }

    public static String getFilterBookMarkString() {
        return getString("Only Bookmarks");
    }

    public static String getFilterCalendarString() {
        return getString("Calendar");
    }

    public static String getFilterClearAllString() {
        // Shares Clear All with getFilterButtonClear, and getFilterApplyString, getFilterPageTitle
        // and getFilterButtonFilter all use Filter, so the button and the page title cannot differ
        // without a new key.
        return getString("Clear All");
    }

    public static String getFilterApplyString() {
        return getString("Filter");
    }

    public static String getFilterPageTitle() {
        return getString("Filter");
    }

    public static String getBookmarksPageTitle() {
        // Bookmarks is the key here and in getBookmarksString, and Description is shared by
        // getAmbassadorPageDescritionTitle and getDescriptionTitleString.
        return getString("Bookmarks");
    }

    public static String getAmbassadorPageDescritionTitle() {
        return getString("Description");
    }

    public static String getBookmarksString() {
        return getString("Bookmarks");
    }

    public static String getWorkoutDoneTime() {
        return getString("Time:");
    }

    public static String getWorkoutDoneDone() {
        // Done is shared with getDonePostFix. getProfileTabDonePostFix looks up ' Done' with a
        // leading blank, which is a different key.
        return getString("Done");
    }

    public static String getLogin() {
        return getString("Login");
    }



    public static String getLivesSessionString() {
        return getString("Lives");
    }

    public static String getLiveNow() {
        // The uppercase LIVE NOW is a separate literal from the Live now key used by
        // getLiveGroupLiveNow.
        return getString("LIVE NOW");
    }

    public static String getProfileTabDonePostFix() {
        // The blank is concatenated before the lookup, so the key is ' Done' and the result keeps
        // that leading space when localization is off.
        return getString(getSpace() + "Done");
    }

    public static String getDonePostFix() {
        return getString("Done");
    }

    public static String getCaloriesBurntString() {
        return getString("Calories Burnt");
    }

    public static String getClassesTakenString() {
        return getString("Classes Taken");
    }

    public static String getDonesPageView() {
        return getString("View");
    }

    public static String getDonesPageShare() {
        // Share is the key here, in getShareTitle and in share(), so all three show the same word.
        return getString("Share");
    }

    public static String getDonesPageDelete() {
        return getString("Delete");
    }

    public static String getNotificationString() {
        return getString("Notification");
    }

    public static String getSetting() {
        return getString("Setting");
    }

    public static String getEarnedString() {
        // The space is joined inside the key, making it 'Earned : ' with a trailing blank.
        // getDescriptionTitleString, by contrast, adds its colon after the lookup.
        return getString("Earned :" + getSpace());
    }

    public static String getPreviewWorkout() {
        return getString("Preview workout");
    }

    public static String getPlayListToggleTitle() {
        return getString("Play List");
    }

    public static String getWorkoutFinishedString() {
        return getString("Workout Finished");
    }

    public static String getGreatJobString() {
        return getString("Great Job");
    }

    public static String getDescriptionTitleString() {
        // Only Description is looked up; the space and colon are appended afterwards. The result
        // is 'Description :' with localization off, or the translated word followed by ' :' with
        // it on.
        return getString("Description") + getSpace() + ":";
    }

    public static String getRetryString() {
        return getString("Retry");
    }

    public static String getDescriptionNotificationString() {
        // Calls RemoteSettings.getStringOrDefault instead of getString, so
        // LocalizationSettings.enabled has no effect here. The first argument is an
        // underscore-named settings key and the second is the default passed along with it.
        return RemoteSettings.getStringOrDefault("Notification_Content_Body", "wellcome");
    }

    public static String getNameNotificationString() {
        // Uses the same pattern as the notification body getter, with its own settings key and
        // default title, and is likewise independent of the localization flag.
        return RemoteSettings.getStringOrDefault("Notification_Content_Title", "Sample Gym");
    }

    public static String geWorkoutExString() {
        // The key is the lowercase word workout but the result is uppercased after the lookup, so
        // with localization off it reads WORKOUT.
        return getString("workout").toUpperCase();
    }

    public static String geProgramExString() {
        // The key is already uppercase, so toUpperCase only changes the result when a translated
        // value contains lowercase letters.
        return getString("PROGRAM").toUpperCase();
    }

    public static String getLiveClassJoined() {
        return getString("JOINED");
    }

    public static String getLiveClassCountMeIn() {
        return getString("COUNT ME IN");
    }

    public static String getLiveClassStartsIn() {
        // The trailing blank is inside the key, giving 'Starts in '. getLiveClassViewStartsIn uses
        // 'STARTS IN ', which differs only in case and is a separate literal.
        return getString("Starts in" + getSpace());
    }

    public static String getLiveClassViewStartsIn() {
        return getString("STARTS IN" + getSpace());
    }

    public static String getLiveClassViewFinished() {
        return getString("FINISHED");
    }

    public static String getSingleProgramsString() {
        // Singular Program and Workout are separate keys from the plural Programs and Workouts
        // used for section headings.
        return getString("Program");
    }

    public static String getSingleWorkoutsString() {
        return getString("Workout");
    }

    public static String getCamera() {
        return getString("Camera");
    }

    public static String getGallery() {
        return getString("Gallery");
    }

    public static String getShareTitle() {
        return getString("Share");
    }

    public static String getOpenTicket() {
        return getString("Open Ticket");
    }

    public static String getSetPasswordTitle() {
        return getString("Set Password");
    }

    //endregion ambassadorspage

    //region categories
    public static String getCategoryRunning() {
        return getString("Running");
    }

    public static String getCategoySwimming() {
        return getString("Swimming");
    }

    public static String getCategoryAll() {
        // All is also the key of getFilterOptionAll, so the category menu and the filter option
        // share one entry.
        return getString("All");
    }
    //endregion categories

    public static String getLiveSessionReconnecting() {
        // The whole sentence, including the ellipsis, is the key, so rewording it requires a
        // matching new remote entry.
        return getString("Please check your internet connection. Reconnecting...");
    }

    public static String getLiveSessionReconnected() {
        return getString("Live reconnected");
    }

    //region Filterpage
    public static String getFilterButtonClear() {
        return getString("Clear All");
    }

    public static String getFilterButtonFilter() {
        return getString("Filter");
    }

    public static String getClearFilter() {
        return getString("Clear Filter");
    }
    //endregion Filterpage

    //region program page
    public static String getProgramIconsTutorialString() {
        return getString("The gears you need for this program");
    }

    public static String getProgramLetsGoTutorialString() {
        return getString("You can start the program");
    }
    //endregion program page

    //region signin page
    public static String getLiveChat() {
        return getString("Live Chat Coming Soon");
    }

    public static String getOkString() {
        return getString("Ok");
    }

    public static String getYouHavePendingNumberVerification() {
        return getString("You have a number pending verification.");
    }
    //endregion signin page

    //region Live page
    public static String getLiveGroupLiveNow() {
        // Live now differs in case from the LIVE NOW key of getLiveNow, so the two need separate
        // entries.
        return getString("Live now");
    }
    //endregion Live page

    //region TipsPage
    public static String getTipsStart() {
        return getString("Start the tutorial");
    }

    public static String getTipsNext() {
        return getString("Next");
    }

    public static String getTipsFinish() {
        return getString("Finish");
    }

    public static String getTipsBack() {
        return getString("Back");
    }

    public static String getTipsSkip() {
        return getString("Skip");
    }

    public static String getFullScreenControllerNext() {
        // NEXT is also the key of getMovementPlayListDone, so that getter shows NEXT rather than
        // any word for done.
        return getString("NEXT");
    }
    //endregion TipsPage

    //region New Tutorial
    public static String getToppicksSwipableItemTutorialString() {
        return getString("You can swipe here");
    }

    public static String getTrainingFilterButtonTutorial() {
        return getString("You can apply filters here");
    }

    public static String getTrainingCategoryMenuTutorial() {
        return getString("You can select category here");
    }

    public static String getTrainingTypeMenuTutorial() {
        return getString("You can select type here");
    }

    public static String getAchievementsPageTitle() {
        // Achievements is shared with getAchievementCardTitle.
        return getString("Achievements");
    }

    public static String getAchievementsPageTutorial() {
        return getString("You can see all of the activities of this ambassador");
    }

    public static String getAchievementCardTitle() {
        return getString("Achievements");
    }

    public static String getAchievementPrizeString() {
        // The plus sign and blank are part of the key, not added here.
        return getString("+ Prize");
    }

    public static String getAchievementTutorialText() {
        return getString("This is achievement");
    }
    //endregion New Tutorial

    //region Main Menu
    public static String getMainMenuPicksItem() {
        return getString("Hot Picks");
    }

    public static String getMainMenuTrainingItem() {
        return getString("Training");
    }

    public static String getMainMenuAmbassadorsItem() {
        return getString("Ambassador");
    }

    public static String getMainMenuLiveItem() {
        return getString("Lives");
    }

    public static String getMainMenuProfileItem() {
        return getString("Profile");
    }

    public static String getMainMenuMoreItem() {
        return getString("More");
    }
    //endregion Main Menu

    //region Workout Movements
    public static String getMovementListTitle() {
        return getString("MOVEMENT LIST");
    }

    public static String getWorkoutMovementsReps() {
        // Plain Reps, with no leading blank, unlike getMovementsReps.
        return getString("Reps");
    }

    public static String getWorkoutMovementsDuration() {
        return getString("Duration");
    }

    public static String getPlaybackString() {
        return getString("Playback");
    }

    public static String getMovementPlayListDone() {
        // Same NEXT key as getFullScreenControllerNext, so both always return identical text.
        return getString("NEXT");
    }

    public static String getPreviousTitle() {
        return getString("PREVIOUS");
    }
    //endregion Workout Movements
    public static String getRestDayText() {
        return getString("Rest Day");
    }

    //region Live Session

    public static String getLiveVideoEnd() {
        return getString("END");
    }

    public static String getCopidToClipBoardMessage() {
        return getString("Device ID Copid To Clipboard");
    }

    public static String getLiveCounterDesc() {
        return getString("Live session will start now");
    }
    //endregion Live Session

    //region Bird Eye
    public static String getSessionProviderIsNotAvailable() {
        return getString("Session provider is not available");
    }
    //endregion Bird Eye

    //region New Login Elements
    public static String getLoginWithGoogle() {
        return getString("Sign in with Google");
    }

    public static String getRegisterEmailHint() {
        // Email is the key for this hint and also for the register and login validation items and
        // getChangeEmailValidationItemEmail, five getters in all.
        return getString("Email");
    }

    public static String getRegisterPasswordHint() {
        // Password is shared by five getters: this hint, the register and login validation items,
        // the login hint and getChangePasswordPasswordValidationItem.
        return getString("Password");
    }

    public static String getRegisterConfirmPasswordHint() {
        // Confirm Password is shared with getRegisterConfirmPasswordValidationItem, and Name with
        // getRegisterNameValidationItem and getChangeNameValidationItemName.
        return getString("Confirm Password");
    }

    public static String getRegisterNameHint() {
        return getString("Name");
    }

    public static String getRegisterEmailValidationItem() {
        return getString("Email");
    }

    public static String getRegisterPasswordValidationItem() {
        return getString("Password");
    }

    public static String getRegisterConfirmPasswordValidationItem() {
        return getString("Confirm Password");
    }

    public static String getRegisterNameValidationItem() {
        return getString("Name");
    }

    public static String getRegisterPhoneValidationItem() {
        return getString("Phone number");
    }

    public static String getLoginEmailHint() {
        return getString("Email");
    }

    public static String getLoginPasswordHint() {
        return getString("Password");
    }

    public static String getLoginEmailValidaitonItem() {
        return getString("Email");
    }

    public static String getLoginPasswordValidaitonItem() {
        return getString("Password");
    }

    public static String getRegisterTitle() {
        // Register is used by getRegisterTitle, getRegister and getRegisterAction, and Login by
        // getLogin, getLoginAction and getLoginTitle.
        return getString("Register");
    }

    public static String getRegister() {
        return getString("Register");
    }

    public static String getLoginAction() {
        return getString("Login");
    }

    public static String getRegisterAction() {
        return getString("Register");
    }

    public static String getLoginTitle() {
        return getString("Login");
    }

    public static String getContinueAsText() {
        // The trailing blank is part of the key and of the disabled result, so text appended to
        // the result stays separated by one space. getIAmNotText below follows the same rule.
        return getString("Continue as ");
    }

    public static String getIAmNotText() {
        return getString("I am Not ");
    }

    public static String getRegisterSelectGender() {
        return getString("Please select your gender");
    }

    public static String getRegisterPasswordsNotMatch() {
        // Passwords don't match is also the key of getChangePasswordNotMatch.
        return getString("Passwords don't match");
    }

    public static String getRegisterPasswordsLimitation() {
        // The digit sits inside the key string, so changing the stated minimum means changing both
        // this literal and its remote entry.
        return getString("Password should be at least 3 characters");
    }

    public static String getLoginForgetPassword() {
        return getString("Forget Password");
    }

    public static String getPrivacyPolicy() {
        return getString("Privacy Policy");
    }

    public static String getTermsOfService() {
        return getString("Terms of Service");
    }
    //endregion New Login Elements

    public static String getLoginForgetPasswordAction() {
        // Submit is shared with getSubmit.
        return getString("Submit");
    }

    public static String getSubmit() {
        return getString("Submit");
    }

    //region Profile Page
    public static String getChangeGenderString() {
        return getString("Change Gender");
    }

    public static String getPhoneString() {
        // Change Phone is shared with getChangePhoneTitle. The longer Change Phone Number used by
        // getChangePhoneString is a different key.
        return getString("Change Phone");
    }

    public static String getChangeLanguageString() {
        return getString("Change Language");
    }

    public static String getLiveSessionDisconnected() {
        return getString("You have been disconnected, please try again!");
    }

    public static String getLiveSessionErrorHappened() {
        // The key ends right after the colon, with no trailing blank, so anything appended to the
        // result follows the colon directly.
        return getString("Something went wrong! Error code:");
    }

    //endregion Profile Page

    //region Filter Page
    public static String getFilterOptionAll() {
        return getString("All");
    }

    public static String getFilterOptionSolo() {
        return getString("Solo");
    }

    public static String getFilterOptionGroup() {
        return getString("Group");
    }
    //endregion Filter Page

    //region Post Calender
    public static String getEventIsSet() {
        return getString("Event is set.");
    }

    public static String getReminderIsSet() {
        return getString("Reminder is set.");
    }
    //endregion Post Calender

    public static String getProcessingImage() {
        return getString("Processing Image");
    }

    public static String getIntentUnresolvable() {
        return getString("Action Impossible");
    }

    //region Change NAME New Elements
    public static String getChangeNameNotMatchString() {
        return getString("Names don't match");
    }

    public static String getPhoneVerificationString() {
        return getString("Phone verification");
    }

    public static String getChangeNameString() {
        // Change Name is shared with getChangeNameTitle.
        return getString("Change Name");
    }
    //endregion Change NAME New Elements

    //region Live Class
    public static String getPaymentBtnTitle() {
        return getString("website");
    }

    public static String getPaymentUrl() {
        // The web address itself is the key. With localization on, the remote entry for that exact
        // text decides what is returned; with it off, the address is returned unchanged.
        return getString("http://ahotlife.com/");
    }

    public static String getTopBoxLetsGo() {
        return getString("LETS GO");
    }

    public static String getValidationIsNotValid() {
        // The leading blank joins the key, giving ' is not valid'. With localization off,
        // appending it to a field label such as Email gives 'Email is not valid'.
        return getString(getSpace() + "is not valid");
    }

    public static String getPeopleWatchingLive() {
        // Also a leading-blank key, ' people watching', so a count placed before it is separated
        // by one space.
        return getString(getSpace() + "people watching");
    }

    public static String getVerifyTitle() {
        return getString("Your profile needs your attention!");
    }

    public static String getVerifyYourPhoneNumberString() {
        return getString("Verify Your Phone Number");
    }

    public static String getLiveSessionMutedByAmbassador() {
        return getString("You have been muted by the ambassador!");
    }

    public static String getLiveSessionUnMutedByAmbassadorWhenMicrophoneIsDisabled() {
        return getString("Your audio broadcast has been enabled by the ambassador, you can unmute your microphone!");
    }

    public static String getLiveSessionUnMutedByAmbassadorWhenMicrophoneIsEnabled() {
        return getString("Your audio broadcast has been enabled by the ambassador, your audio is now broadcasting!");
    }

    public static String getLiveSessionVideoIsNotSupported() {
        return getString("Video format is not supported by your device!");
    }

    public static String getLiveSessionVideoDisabled() {
        return getString("Ambassador turned off their camera!");
    }

    public static String getLiveSessionBoradcastEndedMutedByAmbassador() {
        return getString("Your audio broadcast has ended, you have been muted by the ambassador!");
    }

    public static String getRequestAttentionSent() {
        return getString("Your attention request was sent!");
    }

    public static String getRequestAttentionAccepted() {
        return getString("Your attention request was successful, your video feed is now being shared for the class!");
    }
    //endregion Live Class

    public static String getVerify() {
        return getString("Verify");
    }

    public static String getVerified() {
        return getString("Verified");
    }

    public static String getUnavailable() {
        return getString("unavailable");
    }

    public static String getCurrentValue() {
        return getString("Current value");
    }

    //region EditProfileItems
    public static String changeYourWeight() {
        return getString("Change your weight");
    }

    public static String getChangeWeightValidationItemWeight() {
        // Weight and Height are also the keys of weight() and height(), so the validation items
        // and those labels resolve identically.
        return getString("Weight");
    }

    public static String changeYourHeight() {
        return getString("Change your height");
    }

    public static String getChangeHeightValidationItemHeight() {
        return getString("Height");
    }

    public static String getChangePasswordTitle() {
        return getString("Change Password");
    }

    public static String getChangePhoneTitle() {
        return getString("Change Phone");
    }

    public static String getChangePassowrdPasswordHint() {
        return getString("Type your new password");
    }

    public static String getChangePasswordConfirmPasswordHint() {
        return getString("Type your new password again");
    }

    public static String getChangePasswordOldPasswordHint() {
        return getString("Please enter your old password");
    }

    public static String getChangePasswordPasswordValidationItem() {
        return getString("Password");
    }

    public static String getChangePasswordNotMatch() {
        return getString("Passwords don't match");
    }

    public static String getChangePasswordAction() {
        // Save & continue is shared with getChangeEmailAction.
        return getString("Save & continue");
    }

    public static String getChangePhoneHint() {
        return getString("Type your new Phone");
    }

    public static String getChangePhoneValidationItemPhone() {
        return getString("Phone");
    }

    public static String getChangeNameValidationItemName() {
        return getString("Name");
    }

    public static String getChangeNameNameHint() {
        return getString("Type your new name");
    }

    public static String getChangeNameConfirmNameHint() {
        return getString("Type your new name again");
    }

    public static String getChangeNameTitle() {
        return getString("Change Name");
    }

    public static String getSearch() {
        return getString("Search");
    }

    public static String getChangeEmailString() {
        return getString("Change Email");
    }

    public static String getChangeEmailValidationItemEmail() {
        return getString("Email");
    }

    public static String getChangeEmailHint() {
        return getString("Type your new email");
    }

    public static String getChangeEmailAction() {
        return getString("Save & continue");
    }

    public static String getEnterValidCode() {
        return getString("Please enter a valid code");
    }

    public static String getEnterTheCode() {
        return getString("Please enter the code below");
    }

    public static String getVerificationSent() {
        return getString("A verification code has been sent to your number");
    }

    public static String getResendVerificationCode() {
        return getString("Didn't receive a verification code?");
    }
    //endregion EditProfileItems

    public static String getEmailHasBeenSent() {
        return getString("An email has been sent to you for confirmation.");
    }

    //region App Permission
    public static String getPermissionsRequired() {
        return getString("Permissions Required");
    }

    public static String getRationaleAskAgain() {
        return getString("HOT may not work correctly without the requested permissions. Open the app settings screen to modify app permissions.");
    }
    //endregion App Permission

    //region Purchase Membership
    public static String getStartAClass() {
        return getString("Start a class");
    }

    public static String getPurchaseMembership() {
        return getString("Purchase Membership");
    }

    public static String getSubscribeNow() {
        return getString("Subscribe Now");
    }

    public static String getRenewSubscription() {
        return getString("Renew Subscription");
    }

    public static String getSubsciptionDescription() {
        // The whole sentence is the key, so changing any word in it needs a matching new remote
        // entry.
        return getString("Subscribe to start training with us for free! Monthly subscription charges begin on January 2020. Cancel Anytime. No Hidden Fees.");
    }

    public static String getNoThanks() {
        return getString("No, thanks.");
    }

    public static String startTrial() {
        return getString("Continue");
    }
    //endregion Purchase Membership

    public static String getGenderSuccessfullyChangedString() {
        return getString("Gender successfully changed");
    }

    public static String getGenderNotChangedString() {
        return getString("Gender not changed!");
    }

    public static String getWhatsNew() {
        // Locale.getDefault() is passed explicitly, which gives the same result as the no-argument
        // toUpperCase(). The uppercasing runs after the lookup, as in getChooseLanguage below.
        return getString("What's New").toUpperCase(Locale.getDefault());
    }

    public static String getChooseLanguage() {
        return getString("Choose Language").toUpperCase(Locale.getDefault());
    }

    public static String getGenderDialogTitle() {
        return getString("Specify gender");
    }

    public static String getGenderDialogDescription() {
        return getString("Please specify your gender");
    }

    public static String getRegisterGenderHint() {
        return getString("Gender");
    }

    public static String getAllowBtnTitle() {
        // This is the only use of the two-argument getString in this class. With localization off
        // it returns Allow, not allow_title.
        return getString("allow_title", "Allow");
    }

    public static String notificationDescription() {
        return getString("Enable your notifications to receive updateds on your progress and achievements!");
    }

    public static String getVerifyDescription() {
        return getString("Some items in your profile need your attention. Please verify the items below!");
    }

    public static String getVerifyNow() {
        return getString("Verify now!");
    }

    public static String getUpComingHotLiveClass() {
        return getString("Upcoming HOT Live Class:");
    }

    public static String getSingleClass() {
        return getString("Class");
    }

    public static String getClasses() {
        return getString("Classes");
    }

    public static String getFAQ() {
        return getString("Frequently Asked Questions");
    }

    public static String getLiveClassExString() {
        // Live Class is looked up here and in getSingleLiveClassString; only this getter
        // uppercases the result.
        return getString("Live Class").toUpperCase();
    }

    public static String getWaitingForCoach() {
        return getString("Waiting for coach");
    }

    public static String getSingleLiveSessionString() {
        return getString("Live");
    }

    public static String getSingleLiveClassString() {
        return getString("Live Class");
    }

    public static String getLetsGoString() {
        // Lets Go, Let's Go (getLetsGo) and LETS GO (getTopBoxLetsGo) are three different
        // literals, so each needs its own remote entry.
        return getString("Lets Go");
    }

    public static String getMinute() {
        return getString("Minute");
    }

    public static String getMinutes() {
        return getString("Minutes");
    }

    public static String getWeightHeight() {
        return getString("Weight and height");
    }

    public static String getphoneNumberHint() {
        // The lowercase phone number is a different string from the capitalised Phone number key.
        return getString("phone number");
    }

    public static String getLogoutConfirmationString() {
        return getString("Are you sure you want to logout ?");
    }

    public static String cals() {
        return getString("CALS");
    }

    public static String hotlife() {
        // The lowercase key is uppercased after the lookup, so the disabled result is the key in
        // capitals.
        return getString("hotlife").toUpperCase();
    }

    public static String sessionBurn() {
        return getString("Session Burn");
    }

    public static String sessionBurnDescription() {
        return getString("In this session you clocked up a total of");
    }

    public static String weight() {
        return getString("Weight");
    }

    public static String height() {
        return getString("Height");
    }

    public static String setYourHeight() {
        return getString("Set your height");
    }

    public static String setYourWeight() {
        return getString("Set your weight");
    }

    public static String livesessionSummaryShareTitle() {
        return getString("My HotLife Session Burn");
    }

    public static String livesessionSummaryScreenShotFile() {
        // Uses the same key as livesessionSummaryShareTitle, so the share title and this value are
        // always the same text.
        return getString("My HotLife Session Burn");
    }

    public static String share() {
        return getString("Share");
    }

    public static String screenshotAndShare() {
        return getString("Screenshot & share");
    }

    public static String getBuildNumber() {

        // The trailing blank belongs to the key, so with localization off the result is 'Version '
        // and anything appended is spaced from it.
        return getString("Version ");
    }

    public static String getDays() {
        return getString("Days");
    }

    public static String getHours() {
        return getString("Hours");
    }

    public static String getCopyRightText() {
        // Calendar.getInstance() reads the current year on every call, and the year is
        // concatenated before the lookup, so the key itself differs from one calendar year to the
        // next.
        return getString("Copyright ©" + Calendar.getInstance().get(Calendar.YEAR) + " Hot. All Rights Reserved");
    }

    public static String getCopyRight() {
        // The %s and %d format specifiers are returned unfilled, both in the key and in the
        // disabled result. As in getCopyRightText, the year is joined before the lookup.
        return getString("Hot %s #%d. Copyright ©" + Calendar.getInstance().get(Calendar.YEAR) + " Hot Technologies LLC.");
    }

    public static String getHour() {
        return getString("Hour");
    }

    public static String getDay() {
        return getString("Day");
    }

    public static String getLanrevanSite() {

        // The address is both the key and the disabled result.
        return getString("https://lanrevan.com");

    }

    public static String getPositiveString() {

        return getString("Yes");

    }

    public static String getNegativeString() {

        // The capitalised No is a different Java string from the lowercase no used by
        // getAmbassadorStatsNoString.
        return getString("No");

    }

    public static String getInvalidUrlString() {
        return getString("Invalid URL");
    }

    public static String getNotItemString() {
        return getString("No Item Found");
    }

    public static String getIsStarting() {
        // The leading blank joins the key, giving ' is starting', so text placed before the result
        // keeps one space.
        return getString(getSpace() + "is starting");
    }

    public static String getSomethingIsWrong() {
        return getString("Something is wrong with class configuration");
    }

    /**
     * The key ends with a colon and no trailing blank, so anything appended to the result follows
     * the colon directly.
     */
    public static  String getApproxCallories(){return getString("Approx Calories:");}

    /**
     * The lowercase no is looked up here, separate from the No used by getNegativeString.
     */
    public static String getAmbassadorStatsNoString(){return getString("no");}

    public static  String getProgramDone(){return getString("You have completed this program, if you want to repeat workouts you can click on them");}

    /**
     * The reminder and event dialogs each take a title key and a description key, and no key is
     * shared between them.
     */
    public static  String getAddReminderDialogTitle(){return getString("Add Reminder");}
    public static  String getAddReminderDialogDescription(){return getString("Would you like to add a reminder for this event?");}
    public static  String getAddEventDialogTitle(){return getString("Add Event");}

    public static String getAddEventDialogDescription(){return getString("Would you like to add this event to your calendar?");}

}
