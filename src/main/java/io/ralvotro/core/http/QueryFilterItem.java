/*
 * Holds the exact query strings blocked under one blacklisted URL.
 */
package io.ralvotro.core.http;

import java.util.ArrayList;

public class QueryFilterItem {
    private ArrayList<String> queryList;

    public QueryFilterItem(){
        queryList = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, so later changes made by either side are shared.
     */
    public QueryFilterItem( ArrayList<String> queryList ){
        this.queryList = queryList;
    }

    public ArrayList<String> getQueryList(){
        return this.queryList;
    }

    public void addQuery( String query ){
        queryList.add( query );
    }
}
