package com.zalsatia.countrycodeclient;

public final class R {
    private R() {}

    public static final class id {
        public static final int view_tree_lifecycle_owner = 0x7f0a02e4;

        private id() {}
    }

    public static final class string {
        public static final int androidx_startup = 0x7f14002a;

        private string() {}
    }
}
