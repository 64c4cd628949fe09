/*
 * Collects OS version limits and reports whether a given version is at or below the highest limit
 * added.
 */
package io.ralvotro.core.util;

import io.ralvotro.core.CoreContext;

import java.util.ArrayList;
import java.util.Collections;

public class OSProhibitList {
    private ArrayList<Integer> osProhibitVersionLimitList;

    public OSProhibitList() {
        this.osProhibitVersionLimitList = new ArrayList<>();
    }

    public ArrayList<Integer> getOSProhibitVersionLimitList() {
        return osProhibitVersionLimitList;
    }

    public void addOSProhibitVersionLimitBelow(int osVersion){
        // Sets this user setting to true on every add, repeated values included.
        CoreContext.getInstance().getOption().setUserSetting("imqa_prohibit_os_version_limit_list", true);
        osProhibitVersionLimitList.add(osVersion);
    }

    public boolean isEmpty() {
        return osProhibitVersionLimitList.isEmpty();
    }

    public boolean checkOSProhibitVersionLimitBelow(int osVersion){
        // With no limits, no version is prohibited.
        if( osProhibitVersionLimitList.isEmpty() ) {
            return false;
        }

        // Only the largest limit counts: with limits 21 and 26, version 26 returns true and 27
        // returns false.
        int maxOSVersion = Collections.max(osProhibitVersionLimitList);
        return osVersion <= maxOSVersion;
    }
}
