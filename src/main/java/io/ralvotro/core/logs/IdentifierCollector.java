/*
 * Keeps the custom user id, name and email in static fields, backed by the "pref"
 * SharedPreferences file under the keys imqa_user_id, imqa_user_name and imqa_user_email. Each
 * setter writes the value to preferences only when it differs from the stored one, then caches it
 * in its field. Each getter returns the cached field once a setter has run in this process. Before
 * that, it reads the stored value, with an empty string as the default. Every method goes through
 * CoreContext.getInstance().getAppContext(), so that context must be available before any call.
 */
package io.ralvotro.core.logs;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;

import io.ralvotro.core.CoreContext;

public class IdentifierCollector {
    /**
     * Null until the matching setter runs. While null, the getter reads from preferences instead.
     */
    private static String userId;
    private static String userName;
    private static String userMail;

    public static String getCustomUserId(){
        if(userId == null) {
            SharedPreferences pref = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", MODE_PRIVATE);
            // The value read here is not cached, so each call reads preferences again until
            // setCustomUserId runs.
            return pref.getString("imqa_user_id","");
        }
        return userId;
    }

    public static String getCustomUserName(){
        if(userName == null) {
            SharedPreferences pref = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", MODE_PRIVATE);
            return pref.getString("imqa_user_name","");
        }
        return userName;
    }

    public static String getCustomUserMail(){
        if(userMail == null) {
            SharedPreferences pref = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", MODE_PRIVATE);
            return pref.getString("imqa_user_email","");
        }
        return userMail;
    }

    public static void setCustomUserId(String userIdentifier) {
        String savedUserId = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", MODE_PRIVATE).getString("imqa_user_id","");
        // Calling equals on the argument means a null id throws NullPointerException before
        // anything is stored or cached.
        if(!userIdentifier.equals(savedUserId)){
            SharedPreferences.Editor editor = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", MODE_PRIVATE).edit();
            editor.putString("imqa_user_id",userIdentifier);
            // apply commits asynchronously, but the field is set right after it, so getters see
            // the new id at once.
            editor.apply();
        }
        userId = userIdentifier;
    }

    public static void setCustomUserName(String username) {
        String savedUserName = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", MODE_PRIVATE).getString("imqa_user_name","");
        // Same rule as the id: a null name throws here, and an unchanged name skips the
        // preferences write.
        if(!username.equals(savedUserName)){
            SharedPreferences.Editor editor = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", MODE_PRIVATE).edit();
            editor.putString("imqa_user_name",username);
            editor.apply();
        }
        userName = username;
    }

    public static void setCustomUserMail(String userEmail) {
        String savedUserMail = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", MODE_PRIVATE).getString("imqa_user_email","");
        // Same rule again: a null email throws here, and an unchanged email is only cached.
        if(!userEmail.equals(savedUserMail)){
            SharedPreferences.Editor editor = CoreContext.getInstance().getAppContext().getSharedPreferences("pref", MODE_PRIVATE).edit();
            editor.putString("imqa_user_email",userEmail);
            editor.apply();
        }
        userMail = userEmail;
    }
}
