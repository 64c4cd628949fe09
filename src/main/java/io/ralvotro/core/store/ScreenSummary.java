/*
 * Holds one screen_table row: a screen name and its counter, which addRender starts at 0.
 */
package io.ralvotro.core.store;

public class ScreenSummary {
    private String screenName;
    private int screenCount;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public int getScreenCount() {
        return screenCount;
    }

    public void setScreenCount(int screenCount) {
        this.screenCount = screenCount;
    }
}
