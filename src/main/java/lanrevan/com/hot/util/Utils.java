/*
 * Static helpers for theme detection, library setup, drawable building, time and size formatting,
 * country lookup from a bundled JSON list, file hashing, and view or share intents. Most methods
 * stand alone; loadCountries feeds getCountryCode and twoDigits feeds formatTime.
 */
package lanrevan.com.hot.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ahotlife.android.R;
import com.lanrevan.LanrevanUtils.RemoteSettings;
import com.lanrevan.LanrevanUtils.UtilsConfig;
import com.lanrevan.LanrevanUtils.UtilsManager;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import lanrevan.com.hot.model.Countries;
import lanrevan.com.hot.model.Country;
import lanrevan.com.hot.model.Gender;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.provider.StringProvider;

public class Utils {

    public static boolean isDarkMode(Context context) {
        // Get the night mode state of the app.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Any value other than yes or no, such as undefined, falls through to false.
        switch (nightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                //Night mode is active, we're using dark theme
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                //Night mode is not active, we're in day time
                return false;
        }
        return false;
    }

    public static void initLanrevan() {
        // Locking on the manager instance lets only one caller configure it; later calls see
        // isConfigured true and skip. Because isDebug always returns false, the first flag is true
        // and the second false.
        synchronized (UtilsManager.getInstance()) {
            if (!UtilsManager.getInstance().isConfigured()) {
                UtilsConfig utilsConfig = new UtilsConfig(!Utils.isDebug(), Utils.isDebug(), "com.ahotlife.android", "3.7.2", 7527);
                utilsConfig.setAttempts(46);
                UtilsManager.getInstance().configure(utilsConfig);
            }
        }
    }

    public static boolean isDebug() {
        return false;
    }

    public static String formatSize(long size) {
        try {
            // Treats size as bytes and divides in float by 1024 cubed, so 1073741824 gives "1.0G"
            // and 536870912 gives "0.5G".
            float fSize = (float) size / (1024 * 1024 * 1024);
            return fSize + "G";
        } catch (Exception e) {
        }
        return "";
    }

    private static String twoDigits(int n) {
        // Single digits get a leading zero: 7 gives "07", 12 stays "12".
        return (n < 10) ? ("0" + n) : (n + "");
    }

    public static Drawable createDrawable(int color, int radius) {
        // A filled shape with the same radius on all four corners.
        return createRoundedDrawable(color, radius, false);
    }

    /**
     * Draws either an outline of the given width or a solid fill, never both.
     */
    public static Drawable createCornerDrawable(int color, int width, int topLeft, int topRight, int right, int bottom, boolean shouldStroke) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);

        GradientDrawable tmpDrawable = (GradientDrawable) gradientDrawable.mutate();
        // The array holds one x,y pair per corner in the order top-left, top-right, bottom-right,
        // bottom-left, so right sets the bottom-right corner and bottom sets the bottom-left.
        tmpDrawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, right, right, bottom, bottom});

        if (shouldStroke)
            gradientDrawable.setStroke(width, color);
        else
            gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static Drawable createBorderedDrawable(int strokeColor, int width, int radius, boolean withStroke) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);

        // With a stroke the inside stays unfilled; without one, width is ignored and strokeColor
        // becomes the fill.
        if (withStroke)
            gradientDrawable.setStroke(width, strokeColor);
        else
            gradientDrawable.setColor(strokeColor);

        return gradientDrawable;
    }

    public static Drawable createRoundedDrawable(int color, int width, boolean withStroke) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(width);

        // The stroke width is fixed at SizeProvider's one unit; width here is the corner radius.
        if (withStroke)
            gradientDrawable.setStroke(SizeProvider.getOneUnit(), color);
        else
            gradientDrawable.setColor(color);

        return gradientDrawable;
    }

    public static String formatTime(int timeInSeconds) {
        // Example: 3725 seconds gives hours 1, minutes 2, seconds 5, so "01 : 02 : 05"; under an
        // hour the hours part is left out, so 125 gives "02 : 05".
        int hours = timeInSeconds / 60 / 60;
        int seconds = timeInSeconds % 60;
        int minutes = (timeInSeconds / 60) % 60;

        StringBuilder builder = new StringBuilder();
        builder.append(hours == 0 ? "" : twoDigits(hours) + " : ");
        builder.append(twoDigits(minutes)).append(" : ");
        builder.append(twoDigits(seconds));

        return builder.toString();
    }

    public static String getInstallDate(Context context) {
        try {
            // Formats the first install time as month/day/year with a 12-hour clock and no AM/PM
            // marker; an unknown package yields an empty string.
            long installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            return DateFormat.format("MM/dd/yyyy hh:mm:ss", new Date(installed)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getCountryCode(Context context) {

        // Gets the locale's country name in English and returns the code of the first listed
        // country whose name contains it. The whole list is reloaded on every call, and an empty
        // name or no match returns "".
        String countryName = context.getResources().getConfiguration().locale.getDisplayCountry(Locale.ENGLISH);
        Countries countries = loadCountries(context);
        for (Country country : countries.getCountries()) {
            if (!countryName.isEmpty() && country.getName().contains(countryName))
                return country.getCode();
        }
        return "";
    }

    public static List<Gender> getGenders() {
        List<Gender> genders = new ArrayList<>();
        genders.add(new Gender(StringProvider.getMaleString(), 1));
        genders.add(new Gender(StringProvider.getFemaleString(), 2));
        return genders;
    }

    public static Countries loadCountries(Context context) {
        // Reads the raw JSON resource as UTF-8 in 1 KB chunks; read errors are only logged, and
        // parsing goes on with whatever text was read.
        InputStream is = context.getResources().openRawResource(R.raw.counrties);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1)
                writer.write(buffer, 0, n);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String json = writer.toString();

        List<Country> countries = JsonHelper.getSerializer().fromJson(json, new TypeToken<List<Country>>() {
        }.getType());

        Countries result = new Countries();
        // The cast relies on Gson building an ArrayList for a List type.
        result.setCountries((ArrayList<Country>) countries);
        return result;
    }

    public static Drawable createStrokedDrawable(int strokeColor, int fillColor, int corner, int width, Boolean draBorder) {
        // Always applies both the stroke and the fill colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(corner);
        drawable.setStroke(width, strokeColor);
        drawable.setColor(fillColor);
        return drawable;
    }

    public static void hideKeyboard(View view) {

        // Any failure is swallowed, so this method does not throw.
        try {
            Context context = view.getContext();
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    public static void logDebug(String key, String message) {
        Log.d(key, message);
    }

    public static String md5(final File file) {
        // Streams the file through MD5 in 1 KB blocks and returns null on any error, including a
        // missing file.
        try (InputStream input = new FileInputStream(file)) {
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            while (numRead != -1) {
                numRead = input.read(buffer);
                if (numRead > 0)
                    digest.update(buffer, 0, numRead);
            }
            byte[] md5Bytes = digest.digest();
            String returnVal = "";
            for (int i = 0; i < md5Bytes.length; i++) {
                // Adding 0x100 forces three hex digits, and dropping the first keeps the leading
                // zero: byte 0x0a gives 266, "10a", then "0a".
                returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1);
            }
            return returnVal;
        } catch (Exception e) {
            return null;
        }
    }

    public static void openUrl(Context context, String url) {
        // When no app can handle the URL, ActivityNotFoundException reaches the caller.
        Intent getUrl = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(getUrl);
    }

    public static void applyLocale(Context context) {

        if (context.getResources() == null)
            return;
        Configuration configuration = context.getResources().getConfiguration();
        // Only the layout direction changes: right-to-left for an RTL module, left-to-right for
        // any other module, and untouched when no module is set; updateConfiguration then applies
        // it to these resources.
        if (RemoteSettings.getCurrentModule() != null) {
            if (RemoteSettings.getCurrentModule().isRtl()) {
                configuration.setLayoutDirection(new Locale("ar"));
            } else {
                configuration.setLayoutDirection(new Locale("en"));
            }
        }
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    public static void shareText(Context context, String content, String title) {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
        // The subject is empty, and the chooser title is the localized share title, a space, then
        // title.
        context.startActivity(Intent.createChooser(emailIntent, "" + StringProvider.getShareTitle() + " " + title));
    }
}
