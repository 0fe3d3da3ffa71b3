/** Stand-in for Fetch2's FetchConfiguration: how many downloads run at once. */
package com.tonyodev.fetch2;

import android.content.Context;

public class FetchConfiguration {
    private final int downloadConcurrentLimit;

    private FetchConfiguration(int downloadConcurrentLimit) {
        this.downloadConcurrentLimit = downloadConcurrentLimit;
    }

    public int getDownloadConcurrentLimit() {
        return downloadConcurrentLimit;
    }

    public static class Builder {
        private int downloadConcurrentLimit = 1;

        /**
         * The context is ignored in this stub; Fetch2's builder keeps the application context.
         */
        public Builder(Context context) {
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            downloadConcurrentLimit = Math.max(1, limit);
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(downloadConcurrentLimit);
        }
    }
}
