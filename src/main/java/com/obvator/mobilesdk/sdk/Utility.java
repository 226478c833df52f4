/*
 * Static device and configuration helpers: a root probe, a server URL override read from a system
 * property, and a list of installed packages.
 */
package com.obvator.mobilesdk.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;

public class Utility {
	
	public static boolean isRoot()
	{
	    boolean rooted = true;
	    
	    Process process = null;
	    try
	    {
		      // Runs "which su"; any output line returns true, while no output or any exception
		      // gives false. The finally block destroys the process in every case.
		      process = Runtime.getRuntime().exec(new String[] { "which", "su" });
		      BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
		      if (in.readLine() != null) {
		    	  return rooted;
		      }
		      else {
		    	  rooted = false;
		      }
	    }
	    catch (Throwable t)
	    {
	    	rooted = false;
	    }
	    finally
	    {
	      if (process != null) {
	    	  process.destroy();
	      }
	    }
	    
	    return rooted;
	}
	
	/**
	 * The one server setting: the system property "yc.server" (e.g. http://127.0.0.1:8080), when
	 * set, takes the place of the scheme and host of a server URL.
	 */
	public static String serverUrl(String url)
	{
		String server = System.getProperty("yc.server");
		if (server == null || server.isEmpty()) {
			return url;
		}
		// The pattern matches only a leading scheme and host, so path and query stay;
		// quoteReplacement keeps "$" or "\" in the property literal.
		return url.replaceFirst("^[a-zA-Z]+://[^/]+", Matcher.quoteReplacement(server));
	}

	public static List<PackageInfo> getAllPackage(Context context)
	{
	        // GET_PERMISSIONS fills in each PackageInfo's requested permissions.
	        return context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
	}	
}
