// Stand-in for the OpenTok SDK's Publisher, built with Publisher.Builder.
package com.opentok.android;

import android.content.Context;

public class Publisher extends PublisherKit {

    protected Publisher(Context context, String name) {
        super(context, name);
    }

    public static class Builder {

        private final Context context;
        private String name;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Builds without any camera or native setup; only the context and name are kept.
         */
        public Publisher build() {
            return new Publisher(context, name);
        }
    }
}
