/*
 * Checks IMQAOption's setters. URLs are normalised or rejected. The run-mode, build-type and
 * data-collection setters are checked against the getters they affect. Numbers are clamped into
 * ranges, and each accepted setter is recorded in the user-setting map. It also checks URL
 * blacklist matching with and without a query, and the OS prohibit list's inclusive highest limit.
 */
package io.ralvotro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.ralvotro.core.http.URLBlacklist;
import io.ralvotro.core.util.OSProhibitList;

import org.junit.Test;

public class IMQAOptionTest {

    @Test
    public void serverUrlsAreRebuiltFromTheirParts() {
        IMQAOption option = new IMQAOption();
        // Runs of slashes in the path collapse to one, and the port and trailing slash are kept.
        option.setServerUrl("https://collector.local:8443//api///v1/");
        assertEquals("https://collector.local:8443/api/v1/", option.getServerUrl());
        option.setServerUrl("http://collector.local/");
        // With no path, the trailing slash is dropped.
        assertEquals("http://collector.local", option.getServerUrl());
        option.setServerUrl("http://imqa_collector:8080/api");
        // A host with an underscore is accepted as given.
        assertEquals("http://imqa_collector:8080/api", option.getServerUrl());
        option.setCrashServerUrl("not a url");
        // A string that does not parse as a URL leaves the default in place.
        assertEquals("http://collector.telemetry.example", option.getCrashServerUrl());
        assertTrue(option.getUserSetting().get("imqa_mpm_server_url"));
        // The crash URL is flagged as user-set even though its value was rejected.
        assertTrue(option.getUserSetting().get("imqa_crash_server_url"));
    }

    @Test
    public void runModeAndDataCollectionKeepToTheirOwnFields() {
        IMQAOption option = new IMQAOption();
        option.setDataCollection(true);
        // Turning data collection on does not change the build type.
        assertFalse(option.getBuildType());
        assertTrue(option.getDataCollection());
        option.setRunMode("debug");
        option.setDataCollection(false);
        // setRunMode("debug") is what makes getBuildType true, and setting data collection in
        // between does not undo it.
        assertTrue(option.getBuildType());
        option.setBuildType("debug");
        // In the same crossed way, setBuildType("debug") makes getRunMode true.
        assertTrue(option.getRunMode());
    }

    @Test
    public void numbersAreClampedAndMarkedAsSet() {
        IMQAOption option = new IMQAOption();
        option.setDumpInterval(90000);
        option.setFileInterval(0);
        option.setRandomCollect(150);
        option.setCpuCollectLevel(3);
        option.setMemoryCollectLevel(3);
        option.setFpsCollectLevel(3);
        // Each value is clamped: 90000 to the 60000 maximum, 0 to a minimum of 1, and 150 to 100.
        assertEquals(Integer.valueOf(60000), option.getDumpInterval());
        assertEquals(Integer.valueOf(1), option.getFileInterval());
        assertEquals(Integer.valueOf(100), option.getRandomCollect());
        // The three collect levels have different minimums, so the same 3 becomes 10, 15 and 50.
        assertEquals(Integer.valueOf(10), option.getCpuCollectLevel());
        assertEquals(Integer.valueOf(15), option.getMemoryCollectLevel());
        assertEquals(Integer.valueOf(50), option.getFpsCollectLevel());
        // Each of the six clamped setters adds one entry, whatever the clamping did.
        assertEquals(6, option.getUserSetting().size());
        // setters that record nothing
        option.setAnrTimeoutInterval(1);
        option.setLogOption(option.getLogOption());
        // The ANR timeout and log option setters add nothing to the map.
        assertEquals(6, option.getUserSetting().size());
    }

    @Test
    public void blacklistMatchesWithAndWithoutQuery() {
        URLBlacklist blacklist = new IMQAOption().getURLBlacklist();
        assertFalse(blacklist.isFilteredURL("http://a.com/x"));
        // Without the flag, an entry matches the URL under either scheme and with any query or
        // none.
        blacklist.addBlacklistURL("https://a.com/x");
        // With true, only the listed query matches, still under either scheme.
        blacklist.addBlacklistURL("http://b.com/y?p=1", true);

        assertTrue(blacklist.isFilteredURL("http://a.com/x?any=1"));
        assertTrue(blacklist.isFilteredURL("https://a.com/x"));
        assertTrue(blacklist.isFilteredURL("https://b.com/y?p=1"));
        assertFalse(blacklist.isFilteredURL("https://b.com/y?p=2"));
        // A query-bound entry does not match the bare URL.
        assertFalse(blacklist.isFilteredURL("https://b.com/y"));
        assertFalse(blacklist.isFilteredURL("https://a.com/z"));
        // a second query for the same URL adds to the first
        blacklist.addBlacklistURL("http://b.com/y?p=3", true);
        // Both queries now match, so the earlier one was kept.
        assertTrue(blacklist.isFilteredURL("https://b.com/y?p=1"));
        assertTrue(blacklist.isFilteredURL("https://b.com/y?p=3"));
        blacklist.addBlacklistURL("http://a.com/x?p=1", true);
        // A query-bound entry added for an URL already listed without a query does not narrow the
        // earlier match.
        assertTrue(blacklist.isFilteredURL("http://a.com/x?any=1"));
    }

    @Test
    public void osProhibitListUsesItsHighestLimitInclusively() {
        // Uses the singleton's option, so the entries added here stay for later tests in the same
        // JVM.
        OSProhibitList list = CoreContext.getInstance().getOption().getOSProhibitVersionLimitList();
        // An empty list prohibits no version.
        assertFalse(list.checkOSProhibitVersionLimitBelow(21));
        list.addOSProhibitVersionLimitBelow(21);
        list.addOSProhibitVersionLimitBelow(23);
        assertTrue(list.checkOSProhibitVersionLimitBelow(23));
        // Only the highest limit, 23, counts and it is inclusive: 23 is prohibited and 24 is not.
        assertFalse(list.checkOSProhibitVersionLimitBelow(24));
        assertTrue(CoreContext.getInstance().getOption().getUserSetting().get("imqa_prohibit_os_version_limit_list"));
    }
}
