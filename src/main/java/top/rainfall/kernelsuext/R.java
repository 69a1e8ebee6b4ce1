package top.rainfall.kernelsuext;

public final class R {
    private R() {}

    public static final class array {
        public static int xposedscope = 2_130_771_968;
        private array() {}
    }

    public static final class color {
        public static int black = 2_130_903_042;
        public static int ic_launcher_background = 2_130_903_045;
        public static int purple_200 = 2_130_903_048;
        public static int purple_500 = 2_130_903_049;
        public static int purple_700 = 2_130_903_050;
        public static int teal_200 = 2_130_903_051;
        public static int teal_700 = 2_130_903_052;
        public static int white = 2_130_903_055;
        private color() {}
    }

    public static final class drawable {
        public static int ic_extend_black = 2_131_034_118;
        public static int ic_extend_white = 2_131_034_119;
        public static int ic_launcher_background = 2_131_034_120;
        public static int ic_launcher_foreground = 2_131_034_121;
        public static int ic_launcher_monochrome = 2_131_034_122;
        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2_131_296_256;
        public static int ic_launcher_round = 2_131_296_257;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2_131_361_793;
        public static int log_hook_failed = 2_131_361_809;
        public static int log_import_failed = 2_131_361_810;
        public static int log_profile_build_failed = 2_131_361_811;
        public static int log_result_hook_failed = 2_131_361_812;
        public static int menu_export = 2_131_361_870;
        public static int menu_hide_system = 2_131_361_871;
        public static int menu_import = 2_131_361_872;
        public static int menu_open_backup = 2_131_361_873;
        public static int menu_show_system = 2_131_361_874;
        public static int toast_export_failed = 2_131_361_888;
        public static int toast_exported = 2_131_361_889;
        public static int toast_file_open_failed = 2_131_361_890;
        public static int toast_import_failed = 2_131_361_891;
        public static int toast_import_success = 2_131_361_892;
        public static int toast_no_entries = 2_131_361_893;
        public static int toast_system_hidden = 2_131_361_894;
        public static int toast_system_shown = 2_131_361_895;
        private string() {}
    }

    public static final class style {
        public static int Theme_KernelSUExt = 2_131_427_337;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2_131_558_400;
        public static int data_extraction_rules = 2_131_558_401;
        public static int file_paths = 2_131_558_402;
        private xml() {}
    }
}
