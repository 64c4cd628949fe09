/*
 * Measures the main thread's frame rate. A Choreographer callback that re-posts itself on every
 * frame counts frames and keeps their timestamps, and collect, run on the sampling thread, turns
 * the count since the previous collect into frames per second. Both methods are synchronized
 * because they run on different threads and share the counters.
 */
package io.ralvotro.core.monitor;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import io.ralvotro.core.monitor.item.FrameMonitorItem;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

/**
 * Counts the frames of the main thread's Choreographer; each sample gives the frames per second
 * since the last one, from the frames' own timestamps.
 */
public class FrameMonitor implements Choreographer.FrameCallback {
    private final FrameMonitorItem item = new FrameMonitorItem();
    private int frames = 0;
    private long windowStartNanos = 0;
    private long lastFrameNanos = 0;

    public FrameMonitorItem getItem() {
        return item;
    }

    /**
     * Starts counting on the main looper.
     */
    public void start() {
        // Choreographer.getInstance belongs to the calling thread's looper and throws on a thread
        // that has none, so the first callback is posted from the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Choreographer.getInstance().postFrameCallback(FrameMonitor.this);
            }
        });
    }

    @Override
    public synchronized void doFrame(long frameTimeNanos) {
        if (windowStartNanos == 0) {
            windowStartNanos = frameTimeNanos;
        } else {
            // The first frame only opens the window, so frames counts the intervals after it.
            frames++;
        }
        lastFrameNanos = frameTimeNanos;
        // A frame callback fires only once, so each frame posts the next one to keep counting.
        Choreographer.getInstance().postFrameCallback(this);
    }

    public synchronized void collect() {
        if (lastFrameNanos > windowStartNanos) {
            // Example: 60 intervals spanning 1,000,000,000 ns give round(60 * 1e9 / 1e9) = 60 fps.
            item.setFps((int) Math.round(frames * 1000000000.0 / (lastFrameNanos - windowStartNanos)));
        } else {
            item.setFps(0);
        }
        // The last counted frame starts the next window, so no interval is counted twice, and a
        // window with no new frames falls to the 0 branch.
        windowStartNanos = lastFrameNanos;
        frames = 0;
        Logger.d("Common", LogOption.Type.MONITOR, "FrameMonitor", item.toLogString());
    }
}
