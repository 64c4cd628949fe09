package io.ralvotro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IMQAServiceOptionTest {

    @Test
    public void readsStringResourcesUntilABadNumber() {
        Application app = RuntimeEnvironment.getApplication();
        IMQAOption option = new IMQAOption();
        option.setProjectKey("code-key");

        try {
            IMQAServiceOption.initOption(app, app.getPackageName(), option);
            fail("imqa_cpu_collect_level is not a number");
        } catch (NumberFormatException expected) {
        }

        // set in code first: the resource does not win
        assertEquals("code-key", option.getProjectKey());
        // read from resources, before the bad number
        assertEquals("http://localhost:8080/api/v1", option.getServerUrl());
        assertTrue(option.getBuildType());
        assertFalse(option.getBehaviorTracing());
        assertEquals(25, option.getBehaviorLengthMax());
        assertTrue(option.getUserSetting().get("imqa_behavior_max"));
        // the bad number and everything after it stay as they were
        assertEquals(Integer.valueOf(0), option.getCpuCollectLevel());
        assertEquals(Integer.valueOf(5000), option.getDumpInterval());
        // no resource for it: default kept
        assertTrue(option.getCrashCollect());
    }
}
