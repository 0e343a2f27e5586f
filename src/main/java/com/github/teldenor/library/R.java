package com.github.teldenor.library;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int check_base_color = 2130968730;
        public static final int check_tick_color = 2130968731;
        public static final int clickable = 2130968763;
        public static final int radius = 2130969338;
        public static final int rate = 2130969340;
        public static final int uncheck_base_color = 2130969656;

        private attr() {
        }
    }

    public static final class color {
        public static final int tick_gray = 2131099966;
        public static final int tick_white = 2131099967;
        public static final int tick_yellow = 2131099968;

        private color() {
        }
    }

    public static final class id {
        public static final int fast = 2131296570;
        public static final int normal = 2131296892;
        public static final int slow = 2131297006;

        private id() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820659;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] TickView = new int[]{2130968730, 2130968731, 2130968763, 2130969338, 2130969340, 2130969656};
        public static final int TickView_check_base_color = 0;
        public static final int TickView_check_tick_color = 1;
        public static final int TickView_clickable = 2;
        public static final int TickView_radius = 3;
        public static final int TickView_rate = 4;
        public static final int TickView_uncheck_base_color = 5;

        private styleable() {
        }
    }
}
