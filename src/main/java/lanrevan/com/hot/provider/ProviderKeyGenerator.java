/*
 * Derives a string key from the current call stack: getKey locates its own frame, reads the method
 * name two frames above it, and removes a leading "get". If any step throws, it logs the message,
 * sends a "NullKey" analytics event and returns null.
 */
package lanrevan.com.hot.provider;

import lanrevan.com.hot.util.AnalyticsTracker;
import lanrevan.com.hot.util.Utils;

public class ProviderKeyGenerator {

    // Returns the name of the calling getter without its "get" prefix
    public static String getKey(String messageParam) {
        try {
            StackTraceElement[] stack = Thread.currentThread().getStackTrace();
            int prevStackDepth = 4; // stack index of the getter that called this method
            // The loop stops two short of the end so that i + 2 stays in range; the last match
            // wins, and without a match the default of 4 is used.
            for (int i = 0; i < stack.length - 2; i++) if (stack[i].getMethodName().equals("getKey") && stack[i].getClassName().equals(ProviderKeyGenerator.class.getName())) prevStackDepth = i + 2;
            String callerName = stack[prevStackDepth].getMethodName();

            if (callerName.startsWith("get")) {
                // For example, "getTitle" becomes "Title"; a name without the prefix is left as it
                // is.
                callerName = callerName.substring(3, callerName.length());
            }
            Utils.logDebug("key-s", messageParam + " " + callerName);

            return callerName;

        } catch (Exception e) {
            Utils.logDebug("key-s", messageParam + " ");
            AnalyticsTracker.getInstance().trackEvent("NullKey " + messageParam, null, null);
            return null;
        }

    }

}
