package lanrevan.com.hot.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import lanrevan.com.hot.BaseActivity;
import lanrevan.com.hot.CryptoUtils;
import lanrevan.com.hot.provider.StringProvider;

public class DeepLinkHandler {

    private final String TAG = DeepLinkHandler.class.getSimpleName();

    private DeepLinkHandler() {
    }

    public static DeepLinkHandler create() {
        return new DeepLinkHandler();
    }

    /**
     * Unrecognised actions do nothing. Actions that read arguments[0] need at least one argument,
     * because arguments is null when the link has none.
     */
    private void dispatchAction(Context context, String action, String[] arguments) {

        if (action.equals("openURLinApp")) {
            // URL arguments arrive Base64-encoded and are decoded before opening; this variant
            // passes true to openUrl, the next one does not.
            String href = CryptoUtils.decodeBase64(arguments[0]);
            Navigator.from(context).openUrl(href, true);
        } else if (action.equals("openURL")) {
            String href = CryptoUtils.decodeBase64(arguments[0]);
            Navigator.from(context).openUrl(href);
        } else if (action.equals("openWorkout")) {
            int id = Integer.parseInt(arguments[0]);
            Navigator.from(context).openWorkout(id);
        } else if (action.equals("openProgram")) {
            int id = Integer.parseInt(arguments[0]);
            Navigator.from(context).openProgram(id);
        } else if (action.equals("openLiveclass")) {
            int id = Integer.parseInt(arguments[0]);
            Navigator.from(context).openLiveClass(id);
        } else if (action.equals("openLivesession")) {
            int id = Integer.parseInt(arguments[0]);
            Navigator.from(context).openLiveSession(id);
        } else if (action.equals("openLivegroup")) {
            int id = Integer.parseInt(arguments[0]);
            Navigator.from(context).openLiveGroup(id);
        } else if (action.equals("openAmbassador")) {
            int id = Integer.parseInt(arguments[0]);
            Navigator.from(context).openAmbassador(id);
        } else if (action.equals("openAmbassadors")) {
            Navigator.from(context).openList(ContentTypes.ambassador, StringProvider.getAmbassadorsTitle());
        } else if (action.equals("openTab")) {
            // Tab links act only from a BaseActivity, which is finished once the main screen
            // opens. The link number is one-based: "openTab/2" opens index 1.
            if (context instanceof BaseActivity) {
                int index = Integer.parseInt(arguments[0]) - 1;
                Navigator.from(context).openMainTab(index);
                ((BaseActivity) context).finish();
            }

        } else if (action.equals("openLives")) {
            if (context instanceof BaseActivity) {
                Integer liveTab = null;
                String type = arguments[0];
                // Both accepted types set tab 0; any other value logs an error and returns before
                // navigating or finishing.
                if (type.equals("upcoming")) {
                    liveTab = 0;
                } else if (type.equals("playback")) {
                    liveTab = 0;
                } else {
                    Log.e(TAG, "deep link is invalid!");
                    return;
                }
                // An optional second argument is the item index: "openLives/upcoming/3" calls
                // openMain(1, 0, 3).
                Integer liveIndex = arguments.length > 1 ? Integer.parseInt(arguments[1]) : null;
                Navigator.from(context).openMain(1, liveTab, liveIndex);
                ((BaseActivity) context).finish();
            }

        } else if (action.equals("openPrograms")) {
            if (context instanceof BaseActivity) {
                // This action accepts a missing argument and passes a null index.
                Integer index = arguments != null && arguments.length > 0 ? Integer.parseInt(arguments[0]) : null;
                Navigator.from(context).openMain(1, 0, index);
                ((BaseActivity) context).finish();
            }

        } else if (action.equals("openAchievement")) {
            Navigator.from(context).openAchievements();
        } else if (action.equals("startTrial")) {
            // The callbacks are empty, so the result's only effect is the analytics event tracked
            // inside AuthManager.
            AuthManager.getInstance().startSubscription(context, true, new AuthManager.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });
        } else if (action.equals("purchaseSubscription")) {
            AuthManager.getInstance().startSubscription(context, false, new AuthManager.Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * Returns a copy of args one element shorter, without the entry at index; args needs at least
     * one element.
     */
    private String[] removeArgument(String[] args, int index) {

        String[] newArguments = new String[args.length - 1];
        int i = 0;
        for (int k = 0; k < args.length; ++k) {
            if (k != index) {
                newArguments[i] = args[k];
                ++i;
            }
        }
        return newArguments;
    }

    public void handleAction(Context context, String action) {
        Log.d(TAG, "handleAction: " + action);
        action = action.replace("hotlife://", "");
        String[] parts = action.split("/");
        String key = parts[0];
        // A link with no slash yields null arguments, not an empty array.
        String[] arguments = parts.length > 1 ? removeArgument(parts, 0) : null;
        dispatchAction(context, key, arguments);
    }

    public void handleIntent(Context context, Intent intent) {

        try {
            Uri uri = intent.getData();
            if (uri == null)
                return;
            handleAction(context, uri.toString());
        } catch (Exception e) {
            Log.e(TAG, "handleIntent: failed to handle deep link", e);
        }
    }
}
