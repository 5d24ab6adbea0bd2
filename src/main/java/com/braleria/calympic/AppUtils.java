/*
 * Stateless static helpers: density conversion, package lookups, lenient number parsing with
 * fallbacks, zero-padded formatting, blank checks, fixed-size tokenising and opening a store page.
 * Lookups and parses catch their failures and return a default instead of throwing.
 */
package com.braleria.calympic;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.Calendar;
import java.util.StringTokenizer;

public final class AppUtils {
	
	/**
	 * Multiplies dp by the display density: 8 dp at density 2.0 gives 16 px, returned as an
	 * unrounded float.
	 */
	public static float dpToPixels(Context ctx, float dp) {
	    Resources resource = ctx.getResources();
	    DisplayMetrics metrics = resource.getDisplayMetrics();
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	                                      dp, metrics);
	}

	public static int checkTrialExpired() {
		
		String dateStr = "2015-08-23";

		String[] date = AppUtils.splitTokens(dateStr, "\\-", 3);
		
		Calendar birthCal = Calendar.getInstance();
		Calendar currentCal = Calendar.getInstance();
		birthCal.set(AppUtils.parseIntOrDefault(date[0], 1970), AppUtils.parseIntOrDefault(date[1], 1) - 1, AppUtils.parseIntOrDefault(date[2], 1));
		if (currentCal.getTimeInMillis() > birthCal.getTimeInMillis() + 86400L * 30L * 1000L) { // 30 days
		}
		
		return 1;
		
	}

	/**
	 * Falls back to 1 when this app's own package cannot be found.
	 */
	public static int getVersionCode(Context context) {

		int version = 1;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
		
	}

	/**
	 * Any Exception, including the NumberFormatException for null or out-of-range text, yields
	 * defaultValue; parseInt does not trim, so " 12" also gives the default.
	 */
	public static int parseIntOrDefault(String value, int defaultValue) {
		int result = defaultValue;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {
			result = defaultValue;
		}
		return result;
	}
	
	/**
	 * The only fallback is 0, so a bad string cannot be told apart from a real zero.
	 */
	public static long parseLongOrZero(String value) {
		long result = 0;
		try {
			result = Long.parseLong(value);
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}
	
	/**
	 * Pads but never truncates: 7 gives "007", 1234 stays "1234", -5 gives "-05".
	 */
	public static String padToThreeDigits(int value) {
		return String.format("%03d", value);
	}
	
	/**
	 * del is spliced into the format string itself, so it must not contain '%'.
	 */
	public static String formatDate(int yr, int mo, int da, String del) {
		return String.format("%04d" + del + "%02d" + del + "%02d", yr, mo, da);
		
	}
	
	public static boolean isPackageInstalled(Context ctx, String pkg) {
		
		boolean installed = false;
	    PackageManager pm = ctx.getPackageManager();
	    try {
	        pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
	        installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        installed = false;
	    }
	    return installed;
	}
	
	/**
	 * True for null, empty or whitespace-only text.
	 */
	public static boolean isBlank(CharSequence s) {
		return s == null || s.toString().trim().length() == 0;
	}

	/**
	 * del is a set of delimiter characters, not a pattern, and runs of delimiters give no empty
	 * tokens. Missing slots stay "" and extra tokens are dropped: ("a,b,c,d", ",", 3) gives {a, b,
	 * c}, ("a", ",", 3) gives {a, "", ""}. numTokens must be at least 1 whenever src holds a
	 * token.
	 */
	public static String[] splitTokens(String src, String del, int numTokens) {
		
        StringTokenizer st = new StringTokenizer(src, del);
        int i = 0; 
        
        String[] result = new String[numTokens];
        for (i = 0; i < numTokens; i++) {
        	result[i] = "";
        }
        i = 0;
        
        while (st.hasMoreElements()) {
        	
        	result[i] = st.nextToken();
        	
        	if (i == numTokens - 1)
        		break;
        	
        	i++;
        }

        return result;
        
	}
	
	@SuppressLint("NewApi")
	public static void openMarketPage(Context ctx, String packageName) {
		
		AppUtils.checkTrialExpired()	;

            // Does nothing if no installed app handles the market scheme.
            try {
                ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
            }

	}
	
}
