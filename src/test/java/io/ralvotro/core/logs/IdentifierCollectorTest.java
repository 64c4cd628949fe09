/*
 * Checks that IdentifierCollector's getters read the identity kept in the "pref" shared
 * preferences, and that each setter writes its value back there. A stored id from an earlier
 * launch is read first; then id, name and mail are set and read back from both the collector and
 * the preferences.
 */
package io.ralvotro.core.logs;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import io.ralvotro.core.TestCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IdentifierCollectorTest {

    @Test
    public void identitySurvivesInPreferences() {
        Application app = TestCore.start();
        SharedPreferences pref = app.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // an earlier launch's identity is read until one is set
        pref.edit().putString("imqa_user_id", "stored-id").commit();
        assertEquals("stored-id", IdentifierCollector.getCustomUserId());
        // A name that was never stored reads back as an empty string, not null.
        assertEquals("", IdentifierCollector.getCustomUserName());

        IdentifierCollector.setCustomUserId("user-1");
        IdentifierCollector.setCustomUserName("Kim");
        IdentifierCollector.setCustomUserMail("kim@example.com");

        assertEquals("user-1", IdentifierCollector.getCustomUserId());
        // The setter writes through to the same preferences file under imqa_user_id, so a later
        // launch reads "user-1".
        assertEquals("user-1", pref.getString("imqa_user_id", ""));
        assertEquals("Kim", pref.getString("imqa_user_name", ""));
        assertEquals("kim@example.com", pref.getString("imqa_user_email", ""));
        assertEquals("kim@example.com", IdentifierCollector.getCustomUserMail());
    }
}
