/*
 * Applies a JSON config string to a fresh IMQAOption and checks which keys took effect. It also
 * checks that the option is returned for chaining and that malformed JSON records no user
 * settings.
 */
package io.ralvotro.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.ralvotro.core.IMQAOption;

import org.junit.Test;

public class ConfigObjectTest {

    @Test
    public void appliesKeysUntilAValueOfTheWrongType() {
        IMQAOption option = new IMQAOption();
        String json = "{\"anr_on\":false,\"imqaKey\":\"config-key\",\"dump_interval\":500,"
                + "\"end_date\":\"2030-01-02 03:04:05\",\"keep_file_on_fail\":false,"
                + "\"monitor_interval\":\"often\",\"printLog\":true}";

        // setConfig returns the same option it was given, not a copy.
        assertSame(option, new ConfigObject(json).setConfig(option));

        assertFalse(option.getAnrOn());
        assertEquals(Integer.valueOf(1000), option.getDumpInterval());
        // Date.getYear counts from 1900, so the year 2030 reads as 130.
        assertEquals(2030 - 1900, option.getEndDate().getYear());
        assertFalse(option.getKeepFileAtUploadFail());
        // monitor_interval is not a number: it and the keys after it are skipped
        assertEquals(1000, option.getMonitorInterval());
        assertFalse(option.getPrintLog());
        assertEquals("NO_KEY", option.getProjectKey());
        // Keys that are applied are also recorded in the user settings under an imqa_ prefix, as
        // anr_on is recorded under imqa_anr_on.
        assertTrue(option.getUserSetting().containsKey("imqa_anr_on"));
    }

    @Test
    public void malformedConfigChangesNothing() {
        IMQAOption option = new IMQAOption();
        // Text that is not valid JSON leaves the user settings empty.
        new ConfigObject("{not json").setConfig(option);
        assertTrue(option.getUserSetting().isEmpty());
    }
}
