/*
 * Blocks URLs by their path without the scheme, and can limit the block to listed query strings.
 * Each key maps either to null, which blocks any query, or to a QueryFilterItem whose exact query
 * strings are blocked.
 */
package io.ralvotro.core.http;

import java.util.HashMap;

public class URLBlacklist {
    private HashMap<String, QueryFilterItem> urlBlackList = new HashMap<String, QueryFilterItem>();

    /**
     * By default the URL is blocked for every query.
     */
    public void addBlacklistURL( String url ) {
        addBlacklistURL( url, false );
    }

    public void addBlacklistURL( String url, boolean isQueryMatching ){
        QueryFilterItem filterItem = new QueryFilterItem();
        String httpStr = "http://";
        String httpsStr = "https://";

        if( 0 == url.indexOf( httpStr ) ){
            url = url.substring( httpStr.length() );
        }else if( 0 == url.indexOf( httpsStr ) ){
            url = url.substring( httpsStr.length() );
        }

        String filterUrl = "";
        String query = "";
        // Only the first '?' splits the string, and any later '?' stays inside the query.
        int pos = url.indexOf( "?" );

        if( -1 != pos ){
            filterUrl = url.substring( 0, pos );
            query = url.substring( pos + 1 );
        }else{
            filterUrl = url;
        }

        // A URL's queries gather in one item: adding a.com/x?p=1 and then a.com/x?p=2 blocks
        // both. A URL already blocked for every query stays so. A URL without '?' stores "".
        if( isQueryMatching ) {
            if( urlBlackList.containsKey( filterUrl ) ){
                filterItem = urlBlackList.get( filterUrl );
                if( null == filterItem ) return;
            }
            urlBlackList.put(filterUrl, filterItem);
            filterItem.addQuery( query );
        }else{
            // Overwrites any query list with null, so a later add without query matching widens an
            // existing entry to every query.
            urlBlackList.put(filterUrl, null);
        }
    }

    public void addBlacklistURL( String[] urlList ){
        for( String url : urlList ){
            addBlacklistURL( url );
        }
    }

    public boolean isFilteredURL( String targetUrl ){
        if( 0 == urlBlackList.size() ){
            return false;
        }

        String httpStr = "http://";
        String httpsStr = "https://";

        if( 0 == targetUrl.indexOf( httpStr ) ){
            targetUrl = targetUrl.substring( httpStr.length() );
        }else if( 0 == targetUrl.indexOf( httpsStr ) ){
            targetUrl = targetUrl.substring( httpsStr.length() );
        }

        String url = targetUrl;
        String query = "";
        int pos = targetUrl.indexOf( "?" );

        if( -1 != pos ){
            url = targetUrl.substring( 0, pos );
            query = targetUrl.substring( pos + 1 );
        }

        if( urlBlackList.containsKey( url ) ){
            QueryFilterItem queryFilterItem = urlBlackList.get( url );

            if( null == queryFilterItem ) {
                return true;
            }else if( queryFilterItem.getQueryList().contains( query ) ){
                return true;
            }
        }
        return false;
    }
}
