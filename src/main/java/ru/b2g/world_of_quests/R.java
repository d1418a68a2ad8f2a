package ru.b2g.world_of_quests;

public final class R {
    private R() {
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background = 2131230837;
        public static int ic_launcher_foreground = 2131230838;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
    }

    public static final class string {
        private string() {}

        public static int app_name = 2131623966;
    }
}
