/*
 * Periodically asks the server whether to show an update prompt, and shows it as an AlertDialog
 * over the current activity. A computation-thread ticker passes only while the app is in the
 * foreground and no dialog flow is active. Each tick zips the parsed startup response with the
 * current activity into an UpdateContext and turns it into a Completable that shows the dialog on
 * the UI thread. Closing the dialog records the update id in SharedPreferences, so "showOnce"
 * prompts are not repeated. Completion clears dialogSubscription, which lets the next tick
 * through.
 */
package com.lanrevan.LanrevanUtils.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.widget.Button;

import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;
import com.lanrevan.LanrevanUtils.config.RemoteConfig;

import lib.shared.core.app.ContextHolder;
import lib.common.core.util.ActivityTracker;
import lib.common.core.util.CommonUtils;
import lib.common.core.util.OptionalValue;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("WeakerAccess")
public class UpdateChecker {

    private static volatile UpdateChecker INSTANCE = null;
    private static final String TAG = "NZ.UpdateChecker";

    private SharedPreferences prefs;
    private Disposable timerSubscription;
    /**
     * Holds the active dialog flow; shouldCheck blocks new checks while it is set and not
     * disposed.
     */
    private Disposable dialogSubscription;

    /**
     * Reads ContextHolder.context, so it must be set before the first getInstance call.
     * "_LanrevanUtils_saveId_" in these prefs holds the id of the last update dialog that was
     * dismissed.
     */
    public UpdateChecker() {
        prefs = ContextHolder.context.getSharedPreferences("LanrevanUtils_PREF", Context.MODE_PRIVATE);
    }

    /**
     * The server's startup JSON is mapped to an empty OptionalValue when no dialog should appear.
     */
    private Single<OptionalValue<UpdateModel>> fetchUpdates() {
        return LanrevanUtilsSignals
                .fetchStartup()
                .flatMap(this::parseUpdate);
    }

    /**
     * A null context (no current activity) or a null model (nothing to show) returns Completable.complete() and
     * leaves the UI untouched.
     */
    private io.reactivex.Completable dialogCompletable(UpdateContext updateContext) {
        Context context = updateContext.getContext();
        UpdateModel model = updateContext.getModel();
        if (context != null && model != null) {
            // The Completable finishes only when the dialog is dismissed, so the check flow stays
            // active while the dialog is on screen.
            return io.reactivex.Completable.create(emitter -> scheduleDialog(context, model, emitter));
        }
        return io.reactivex.Completable.complete();
    }

    public static UpdateChecker getInstance() {
        if (INSTANCE == null) {
            synchronized (UpdateChecker.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UpdateChecker();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * With show true and showOnce true, a saved id of 3 hides update ids 3 and below and shows id
     * 4. Without showOnce the dialog is shown on every check. The default -1 means no dialog has
     * been dismissed yet.
     */
    private SingleSource<OptionalValue<UpdateModel>> parseUpdate(JSONObject jsonObject) throws JSONException {
        if (!jsonObject.getBoolean("show")) {
            return Single.just(new OptionalValue<>(null));
        }

        int updateId = prefs.getInt("_LanrevanUtils_saveId_", -1);
        if (jsonObject.getBoolean("showOnce") && updateId >= jsonObject.getInt("id")) {
            return Single.just(new OptionalValue<>(null));
        }

        try {
            UpdateModel model = new UpdateModel(jsonObject);
            return Single.just(new OptionalValue<>(model));

        } catch (Exception e) {
            // A missing or mistyped field makes the UpdateModel constructor throw, which is turned
            // into an error instead of a dialog.
            e.printStackTrace();
            return Single.error(new Exception("Could not create the UpdateModel for NZ CheckUpdates"));
        }
    }


    /**
     * The tick value is unused; this is only a filter predicate.
     */
    private boolean shouldCheck(Number x) {
        return (dialogSubscription == null || dialogSubscription.isDisposed()) &&
                ActivityTracker.getInstance().isInForeground();
    }

    /**
     * Dialogs must be built on the UI thread, while the check flow runs on Rx schedulers.
     */
    private void scheduleDialog(Context context, UpdateModel model, io.reactivex.CompletableEmitter emitter) {
        CommonUtils.runOnUiThread(() -> showDialog(context, model, emitter));
    }

    private void onDialogDismissed(UpdateModel model, io.reactivex.CompletableEmitter emitter, DialogInterface dialogInterface) {
        // The id is saved on every dismissal, whatever button closed the dialog; completing the
        // emitter then ends the flow.
        prefs.edit().putInt("_LanrevanUtils_saveId_", model.getId()).apply();
        emitter.onComplete();
    }

    private void showDialog(Context context, UpdateModel model, io.reactivex.CompletableEmitter emitter) {
        try {

            // Non-cancelable, so only the buttons close the dialog; with force set, the cancel
            // button exits the process.
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                    .setTitle(model.getTitle())
                    .setMessage(model.getText())
                    .setCancelable(false)
                    .setNegativeButton(model.getCancelText(), (dialog, which) -> {
                        if (model.isForce()) {
                            System.exit(0);
                        } else {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(model.getUpdateText(), null);

            alertDialog.setOnDismissListener(dialogInterface -> onDialogDismissed(model, emitter, dialogInterface));
            AlertDialog updateDialog = alertDialog.show();
            // Disposing the flow hides the dialog instead of dismissing it, so the id is not saved
            // then.
            emitter.setCancellable(updateDialog::hide);

            // getButton returns the button only after show(), which is why this wiring comes last.
            Button button = updateDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            // With an update action, the button opens it as a URI and the dialog stays up; without
            // one it cancels the dialog, which leads to the dismiss handler.
            button.setOnClickListener(v -> {
                if (CommonUtils.isNotEmpty(model.getUpdateAction())) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUpdateAction()));
                    context.startActivity(browserIntent);
                } else {
                    updateDialog.cancel();
                }
            });

            Button positiveButton = updateDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // An unparsable color throws into the catch, which errors the emitter although the
            // dialog is already showing.
            positiveButton.setTextColor(Color.parseColor(model.getHeaderBgColor()));

        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }

    public void checkUpdates() {
        // Calling this again while the ticker is alive does nothing, so the intervals are read
        // only once per ticker.
        if (timerSubscription == null || timerSubscription.isDisposed()) {
            int initialInterval = RemoteConfig.getInstance().getInteger("LanrevanUtils.CheckUpdate.InitialInterval", 5);
            int timerInterval = RemoteConfig.getInstance().getInteger("LanrevanUtils.CheckUpdate.Interval", 5 * 60);

            Log.i(TAG, "CheckUpdates initial interval is: " + initialInterval + " , normal interval set to --> " + timerInterval);

            // With the defaults 5 and 300, checks run at 5s, 305s, 605s and so on, each filtered
            // by shouldCheck.
            timerSubscription = Observable
                    .concat(
                            Observable.just(0).delay(initialInterval, TimeUnit.SECONDS),
                            Observable.interval(timerInterval, TimeUnit.SECONDS))
                    .filter(this::shouldCheck)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                    .subscribeWith(new io.reactivex.observers.DisposableObserver<Number>() {
                        private CompletableSource toDialog(UpdateContext updateContext) {
                            return dialogCompletable(updateContext);
                        }

                        private void clearDialogSubscription() {
                            dialogSubscription = null;
                        }

                        @Override
                        public void onNext(Number aLong) {
                            // Both the update fetch and the first current activity must succeed
                            // before a dialog is considered.
                            io.reactivex.Completable dialogFlow = Single
                                    .zip(
                                            fetchUpdates(),
                                            ActivityTracker.getInstance().getCurrentActivity().firstOrError(),
                                            (optionalModel, activity) -> new UpdateContext(activity, optionalModel))
                                    .flatMapCompletable(this::toDialog)
                                    .doFinally(this::clearDialogSubscription);
                            DisposableCompletableObserver dialogObserver = new DisposableCompletableObserver() {
                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }

                                @Override
                                public void onComplete() {
                                    Log.i(TAG, "checkUpdatesDialog completed");
                                }
                            };
                            dialogFlow.subscribe(dialogObserver);
                            dialogSubscription = dialogObserver;
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

}
