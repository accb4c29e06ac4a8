package com.pridevio.other.sdk;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int hms_transparent_activity=2131755746;

        private style() {
        }
    }
}
