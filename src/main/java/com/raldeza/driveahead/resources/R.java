package com.raldeza.driveahead.resources;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int notify_icon_small = 0x7f050009;

        private drawable() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f010001;

        private string() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 0x7f090000;

        private xml() {
        }
    }
}
