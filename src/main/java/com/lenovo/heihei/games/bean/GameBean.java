package com.lenovo.heihei.games.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The game server's index shape: {@link Data} is one section of the discover index and
 * {@link Data.list} one game. Gson fills the fields from the server's keys of the same names.
 */
public class GameBean {

    public static class Data {
        public String title;
        /** Sent to the server to page through the section's games. */
        public String type;
        /**
         * Each entry's keys match the fields of the nested class named list.
         */
        public List<list> list;

        /** One game; Serializable so it travels whole through an Intent. */
        public static class list implements Serializable {
            public long Id;
            public String name;
            public String icon;
            public String detailurl;
            public String gameurl;
            /** Screen orientation the game wants. */
            public int screen;
            /** Times played. */
            public int playtime;
            public String descs;
            public String features;
            public String control;
            public String tage;
            public String category;
        }
    }
}
