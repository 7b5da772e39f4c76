package com.obvavo.retrofitwrapper;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int screen_enter_from_bottom = 2130772038;
        public static final int screen_exit_to_bottom = 2130772039;

        private anim() {
        }
    }

    public static final class drawable {
        public static final int bg_error_dialog = 2131234824;

        private drawable() {
        }
    }

    public static final class id {
        public static final int tv_dismiss_btn = 2131363898;
        public static final int tv_message = 2131363976;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_webrequest_response_invalid = 2131558618;

        private layout() {
        }
    }

    public static final class raw {
        public static final int ubuntumemberslinodecom1 = 2131886089;

        private raw() {
        }
    }

    public static final class style {
        public static final int LoginProcessDialog = 2132017489;

        private style() {
        }
    }
}
