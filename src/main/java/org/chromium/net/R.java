package org.chromium.net;

/**
 *   Simple R class that only holds raw resources.
 */
public final class R {

    private R() {}

    /**
     *   R.raw class providing the keep_cronet_api resource id.
     */
    public static final class raw {
        @SuppressWarnings("all")
        public static final int keep_cronet_api = 2131492867;

        private raw() {}
    }
}
