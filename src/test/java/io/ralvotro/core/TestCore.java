package io.ralvotro.core;

import android.app.Application;

import io.ralvotro.core.util.Logger;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the core the way a host app does. CoreContext is init once per test JVM (surefire forks
 * one per test class); later tests only hand it their new application.
 */
public class TestCore {
    public static Application start(IMQAOption option) {
        Application app = RuntimeEnvironment.getApplication();
        Logger.setPrintLog(true);
        // Frames come on the (simulated) vsync as on a device; unpaused, Robolectric runs a
        // callback that posts the next frame (FrameMonitor) without end
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        if (!CoreContext.getInstance().isInit()) {
            CoreContext.getInstance().init(app, "test", option, "test-project-key");
        } else {
            CoreContext.getInstance().setContext(app);
        }
        return app;
    }

    public static Application start() {
        IMQAOption option = new IMQAOption();
        option.setMonitorInterval(200);
        return start(option);
    }
}
