package app.ads.ui.module;

public final class R {

    public static final class drawable {
        public static final int unity_popup_noti_bg = 0x7f060096;
        public static final int unity_popup_noti_button_accept = 0x7f060097;
        public static final int unity_popup_noti_panel_1 = 0x7f060098;
        public static final int unoti_bg = 0x7f06009a;
        public static final int unoti_button_action = 0x7f06009b;
        public static final int unoti_button_cancel = 0x7f06009c;
        public static final int unoti_icon = 0x7f06009d;
        public static final int unoti_icon_small = 0x7f06009e;
        public static final int unoti_title = 0x7f06009f;

        private drawable() {
        }
    }

    private R() {
    }
}
