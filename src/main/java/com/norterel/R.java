package com.norterel;

public final class R {

    private R() {}

    public static final class drawable {
        public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 2131231096;
        public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 2131231097;
        public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 2131231098;
        public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 2131231099;
        public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 2131231100;
        public static int rn_edit_text_material = 2131231118;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;

        private mipmap() {}
    }

    public static final class raw {
        public static int keep = 2131820544;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 2131886109;
        public static int react_native_dev_server_ip = 2131886380;

        private string() {}
    }

    public static final class style {
        public static int AppTheme = 2131951629;

        private style() {}
    }

    public static final class integer {
        public static int react_native_dev_server_port = 2131427399;

        private integer() {}
    }
}
