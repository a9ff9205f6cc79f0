/*
 * Pairs the activity that should host the update dialog with the model to show. An empty
 * OptionalValue leaves model null, which dialogCompletable treats as nothing to show.
 */
package com.lanrevan.LanrevanUtils.update;

import android.content.Context;

import lib.common.core.util.OptionalValue;

@SuppressWarnings("WeakerAccess")
public class UpdateContext {

    private UpdateModel model;
    private Context context;


    public UpdateContext(Context context, OptionalValue<UpdateModel> updateModel) {
        this.context = context;
        if (!updateModel.isEmpty()) {
            this.model = updateModel.get();
        }
    }

    public Context getContext() {
        return context;
    }

    public UpdateModel getModel() {
        return model;
    }
}
