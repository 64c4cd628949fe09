/*
 * Holds one render_table row: an id, the screen name, a render speed and the time it was recorded.
 */
package io.ralvotro.core.store;

import java.util.Date;

public class RenderSummary {
    /**
     * insertAll does not write this field, so it only carries the id of rows read back.
     */
    private int render_id;

    private String screenName;
    private long renderSpeed;
    private Date renderTime;

    public int getRender_id() {
        return render_id;
    }

    public void setRender_id(int render_id) {
        this.render_id = render_id;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public long getRenderSpeed() {
        return renderSpeed;
    }

    public void setRenderSpeed(long renderSpeed) {
        this.renderSpeed = renderSpeed;
    }

    public Date getRenderTime() {
        return renderTime;
    }

    public void setRenderTime(Date renderTime) {
        this.renderTime = renderTime;
    }

    /**
     * Takes epoch milliseconds as the DAO reads them from the cursor, and wraps them in a Date.
     */
    public void setRenderTime(long renderTime) {
        this.renderTime = DateConverter.toDate(renderTime);
    }
}
