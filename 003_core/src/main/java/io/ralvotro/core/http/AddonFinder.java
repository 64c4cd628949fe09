/*
 * Picks the AddonData implementation from the HTTP addon type in the CoreContext options, and
 * reads that option again on every call.
 */
package io.ralvotro.core.http;

import io.ralvotro.core.CoreContext;

public class AddonFinder {
    public enum Addon{
        IMQA,
        JENNIFER,
    }

    /**
     * Returns a fresh object on each call; IMQA and any other type that is not JENNIFER fall to
     * the default ImqaAddonData.
     */
    public static AddonData getAddon(){
        switch ( CoreContext.getInstance().getOption().getHttpAddonType() ){
            case JENNIFER:
                return new JenniferAddonData();
            default:
                return new ImqaAddonData();
        }
    }

    /**
     * Builds a throwaway instance only for its key: JENNIFER gives "JENNIFER", anything else gives
     * "IMQA-HTTP-KEY".
     */
    public static String getRequestKey(){
        AddonData addonData;

        switch ( CoreContext.getInstance().getOption().getHttpAddonType() ){
            case JENNIFER:
                addonData = new JenniferAddonData();
                break;
            default:
                addonData = new ImqaAddonData();
                break;
        }

        return addonData.getRequestKey();
    }

    /**
     * Makes the same choice for the response key: JENNIFER gives "IMQA", anything else gives
     * "IMQA-HTTP-KEY".
     */
    public static String getResponseKey(){
        AddonData addonData;

        switch ( CoreContext.getInstance().getOption().getHttpAddonType() ){
            case JENNIFER:
                addonData = new JenniferAddonData();
                break;
            default:
                addonData = new ImqaAddonData();
                break;
        }
        return addonData.getResponseKey();
    }
}
