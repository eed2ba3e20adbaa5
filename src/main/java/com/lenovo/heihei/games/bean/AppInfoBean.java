package com.lenovo.heihei.games.bean;

/**
 * The server's description of the newest app version, compared with the installed version code
 * and shown by the update dialog.
 */
public class AppInfoBean {

    /** Version code of the newest release. */
    public int version;
    /** Version name shown in the update dialog. */
    public String versionName;
    /** What the release changes, shown in the update dialog. */
    public String content;
    /** Page the update button opens. */
    public String url;
}
