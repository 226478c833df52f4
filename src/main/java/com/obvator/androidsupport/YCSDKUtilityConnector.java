/*
 * Gives static helpers for a root check, a lookup of installed packages, and a per-install id kept
 * in private shared preferences. showmeyourmoney creates the id on first use and stores it with a
 * short hash derived from MD5. whoisyourdaddy only reads that hash back, so it returns an empty
 * string until showmeyourmoney has stored one.
 */
package com.obvator.androidsupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.obvator.mobilesdk.sdk.Utility;

import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class YCSDKUtilityConnector {

    /**
     * Preference file and keys shared by showmeyourmoney, which writes both values, and
     * whoisyourdaddy, which reads only the hash.
     */
    static final String PREFS_NAME = "fff";
    static final String KEY_DID = "ss";
    static final String KEY_DID_HASH = "ae3b";

    /**
     * Appended to the id before hashing, so the stored hash depends on both the id and this value.
     */
    static final String DID_SALT = "3878c726";

    private final static char[] mChars = "0123456789ABCDEF".toCharArray();

    public static boolean isRoot() {
        return Utility.isRoot();
    }

    /**
     * Returns 1 if any package in the list from Utility.getAllPackage has exactly the given name,
     * else 0. Entries with a null name are skipped, and the loop stops at the first match.
     */
    public static int isInstalledPackage(Context context, String package_name) {
        List<PackageInfo> packge_list = Utility.getAllPackage(context);
        int has_package = 0;

        for (PackageInfo packageInfo : packge_list) {

            if (packageInfo.packageName != null && packageInfo.packageName.equals(package_name)) {
                has_package = 1;
                break;
            }
        }
        return has_package;
    }

    public static String showmeyourmoney(Context context) {

        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String ycDid = sp.getString(KEY_DID, "");
        // A stored non-empty id is returned as is, so the id and its hash are made once and then
        // stay fixed.
        if (ycDid != null && !ycDid.equals("")) {
            return ycDid;
        }

        // A random UUID with its dashes removed gives a 32-character hex id.
        ycDid = UUID.randomUUID().toString().replace("-", "");

        byte[] strTemp = (ycDid + DID_SALT).getBytes();
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            final byte[] md = mdTemp.digest();
            StringBuilder sb = new StringBuilder();

            // An MD5 digest is 16 bytes, so this branch runs whenever hashing succeeds. On an
            // exception nothing is stored, and the next call makes a fresh id.
            if (md.length > 4) {
                // Hex of the first four digest bytes, in reverse order
                for (int n = 3; n >= 0; n--) {
                    // Each byte becomes two hex digits, high nibble first: 0xA7 gives indexes 10
                    // and 7, so "A7". Digest bytes 01 23 45 67 therefore yield "67452301".
                    sb.append(mChars[(md[n] & 0xFF) >> 4]);
                    sb.append(mChars[md[n] & 0x0F]);
                }

                String hashStr = sb.toString().trim();
                sp.edit().putString(KEY_DID_HASH, hashStr.toUpperCase(Locale.US)).commit();

                sp.edit().putString(KEY_DID, ycDid).commit();
            }
        } catch (Exception e) {

        }

        return ycDid;

    }

    public static String whoisyourdaddy(Context context) {

        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getString(KEY_DID_HASH, "");

    }
}
