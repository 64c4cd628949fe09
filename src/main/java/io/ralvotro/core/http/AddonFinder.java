/*
 * Picks the add-on implementation from the HTTP add-on type in CoreContext's options, returning
 * either a fresh instance or one of its header keys. The option is read again on every call, so a
 * changed setting applies to the next call. JENNIFER selects JenniferAddonData; every other value,
 * IMQA included, selects ImqaAddonData.
 */
package io.ralvotro.core.http;

import io.ralvotro.core.CoreContext;

public class AddonFinder {

    public static AddonData getAddon() {
        switch (CoreContext.getInstance().getOption().getHttpAddonType()) {
            case JENNIFER:
                return new JenniferAddonData();
            default:
                return new ImqaAddonData();
        }
    }

    public static String getRequestKey() {
        AddonData addonData;
        switch (CoreContext.getInstance().getOption().getHttpAddonType()) {
            case JENNIFER:
                addonData = new JenniferAddonData();
                break;
            case IMQA:
            default:
                addonData = new ImqaAddonData();
                break;
        }
        // The instance is built only to read its key and is then discarded.
        return addonData.getRequestKey();
    }

    public static String getResponseKey() {
        AddonData addonData;
        switch (CoreContext.getInstance().getOption().getHttpAddonType()) {
            case JENNIFER:
                addonData = new JenniferAddonData();
                break;
            case IMQA:
            default:
                addonData = new ImqaAddonData();
                break;
        }
        return addonData.getResponseKey();
    }

    public enum Addon {
        IMQA, JENNIFER
    }
}
