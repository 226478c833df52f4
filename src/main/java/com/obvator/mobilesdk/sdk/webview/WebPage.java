/*
 * Holds one shared registry that maps a command domain and a command name to a handler. It also
 * keeps weak references to the web dialog and the web activity currently shown, so at most one of
 * each is tracked. The constructor fills the registry with built-in commands under the
 * "yc.mobilesdk.web" domain and installs a default handler for page load failures. Each handler
 * answers through the WebCommandSender it receives, with 6000 or 0 for success and other codes for
 * errors. The show methods open a page only when the relevant slots are empty, and the open and
 * close hooks and the dismiss listeners keep those slots current.
 */
package com.obvator.mobilesdk.sdk.webview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.obvator.mobilesdk.sdk.repoter.Repoter;

import java.lang.ref.WeakReference;
import java.util.Dictionary;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class WebPage
{
	
	public interface IWebCommandListener
	{
		void handleCommand(WebCommandSender sender, String commandDomain, String command, Dictionary<String, String> args);
	}

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static WebPage _instance;
	private IWebPageLoadFailedListener _webPageLoadFaildListener;
	private static final String YC_WEB_GENERAL_COMMAND_DOMAIN = "yc.mobilesdk.web";

	public static WebPage getInstance()
	{
		if (_instance == null)
		{
			_instance = new WebPage();
		}
		return _instance;
		
	}
	
	/**
	 * Two-level table: command domain, then command name, to its handler. Hashtable rejects null
	 * keys, so a null domain or command throws NullPointerException.
	 */
	protected Hashtable<String, Hashtable<String, IWebCommandListener>> _regedCommandDomain = new Hashtable<String, Hashtable<String, IWebCommandListener>>();
	/**
	 * Weak, so the singleton does not keep a closed dialog or activity alive; an empty reference
	 * means no page of that kind is tracked.
	 */
	private WeakReference<IWebPage> _webDailog = new WeakReference<IWebPage>(null);
	private WeakReference<IWebPage> _webActivity = new WeakReference<IWebPage>(null);
	/**
	 * Each built-in uses a distinct command name, so their order does not matter; a later
	 * regisetCommandListener call with the same domain and name replaces a built-in.
	 */
	private WebPage()
	{
		registResize();
		registFullScreen();
		registRefresh();
		registClose();
		registNewScreen();
		registDeviceInfo();
		registCloseAll();
		registPageLoadFailed();
	}

	public void showDialog(Context currentActivity, int width, int hight, Uri uri, boolean enableBackKey)
	{
		showDialog(currentActivity, width, hight, uri, null, enableBackKey);
	}
	public void showFullScreenDialog(Context currentActivity, Uri uri, boolean enableBackKey)
	{
		showFullScreenDialog(currentActivity, uri, null, enableBackKey);
	}

	/**
	 * The optional background bitmap is wrapped as a drawable, and null leaves the WebDialog
	 * without one.
	 */
	public void showDialog(Context currentActivity, int width, int hight, Uri uri, Bitmap dialogBackgroundImage, boolean enableBackKey)
	{
		// Refuses when either a dialog or an activity is already tracked, so only one web page is
		// up at a time; in that case the call does nothing.
		if (_webActivity.get() == null && _webDailog.get() == null)
		{
			BitmapDrawable backgroundDrawable = null;
			if (dialogBackgroundImage != null)
			{
				backgroundDrawable = new BitmapDrawable(dialogBackgroundImage);
			}
			WebDialog dialog = new WebDialog(currentActivity, uri, width, hight, backgroundDrawable, enableBackKey);
			// With the back key enabled, touching outside the dialog also cancels it.
			dialog.setCanceledOnTouchOutside(enableBackKey);
			// Clearing the slot on dismiss lets a later show call open a new page.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog)
				{
					_webDailog = new WeakReference<IWebPage>(null);
				}
			});
			dialog.show();
		}
	}

	/**
	 * Same flow as showDialog, but uses the WebDialog constructor that takes no explicit size.
	 */
	public void showFullScreenDialog(Context currentActivity, Uri uri, Bitmap dialogBackgroundImage, boolean enableBackKey)
	{
		if (_webActivity.get() == null && _webDailog.get() == null)
		{
			BitmapDrawable backgroundDrawable = null;
			if (dialogBackgroundImage != null)
			{
				backgroundDrawable = new BitmapDrawable(dialogBackgroundImage);
			}
			WebDialog dialog = new WebDialog(currentActivity, uri, backgroundDrawable, enableBackKey);
			dialog.setCanceledOnTouchOutside(enableBackKey);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog)
				{
					_webDailog = new WeakReference<IWebPage>(null);
					
				}
			});
			dialog.show();
		}
	}

	/**
	 * Starts WebActivity with the url and the Android orientation constant as extras under "url"
	 * and "orientation". Only a tracked activity blocks this; a tracked dialog does not. uri must
	 * not be null, since its toString is used.
	 */
	public void show(Context currentActivity, Uri uri, int orientation)
	{
		if (_webActivity.get() == null)
		{
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(currentActivity, WebActivity.class));
			Bundle bundle = new Bundle();
			bundle.putString("url", uri.toString());
			bundle.putInt("orientation", orientation);
			intent.putExtras(bundle);
			currentActivity.startActivity(intent);
		}
	}
	
	/**
	 * True while either slot still refers to a live page.
	 */
	public boolean getIsShowYCWebView()
	{
		return _webActivity.get() != null || _webDailog.get() != null;
	}

	public void setDialogVisiable(boolean visiable)
	{
		IWebPage webPage = _webDailog.get();
		if (webPage != null)
		{
			// The cast expects the tracked page to be a Dialog. hide keeps it tracked, unlike
			// dismiss, whose listener clears the slot, so a later show can bring it back.
			Dialog dialog = (Dialog)webPage;
			if (visiable)
			{
				dialog.show();
			} else
			{
				dialog.hide();
			}
		}
	}
	/**
	 * Clears the activity slot so that show and newscreen may open a new activity.
	 */
	protected void onActivityClose()
	{
		_webActivity = new WeakReference<IWebPage>(null);
	}
	
	protected void onActivityOpen(WebActivity activity)
	{
		_webActivity = new WeakReference<IWebPage>(activity);
	}
	
	protected void onDialogOpen(WebDialog dialog)
	{
		_webDailog = new WeakReference<IWebPage>(dialog);
	}
	
	public interface IWebPageLoadFailedListener
	{
		void onWebPlageLoadFailed(WebCommandSender sender, int errorCode, String description, String failingUrl);
	}
	
	/**
	 * Replaces the default alert handler; passing null makes load failures do nothing.
	 */
	public void setWebPageLoadFailedListener(IWebPageLoadFailedListener listener)
	{
		_webPageLoadFaildListener = listener;
	}

	/**
	 * A null listener unregisters the command, and the domain entry is dropped once its last
	 * command is gone; removing "close" from a domain that holds only "close" removes the domain
	 * too. A non-null listener creates the domain table on first use and replaces any existing
	 * handler for the same command.
	 */
	public void regisetCommandListener(String commandDomain, String command, IWebCommandListener listener)
	{
		if (listener == null)
		{
			if (_regedCommandDomain.containsKey(commandDomain))
			{
				Hashtable<String, IWebCommandListener> commandTable = _regedCommandDomain.get(commandDomain);
				if (commandTable.containsKey(command))
				{
					commandTable.remove(command);
				}
				
				if (commandTable.keySet().size() == 0)
				{
					_regedCommandDomain.remove(commandDomain);
				}
			}
		}
		else
		{
			Hashtable<String, IWebCommandListener> commandTable;
			if (_regedCommandDomain.containsKey(commandDomain) == false)
			{
				commandTable = new Hashtable<String, IWebCommandListener>();
				_regedCommandDomain.put(commandDomain, commandTable);
			}
			else
			{
				commandTable = _regedCommandDomain.get(commandDomain);
			}
			commandTable.put(command, listener);
		}
	}

	/**
	 * Reloads the sender's WebView and answers 0; without a WebView nothing is sent back.
	 */
	private void registRefresh()
	{
		regisetCommandListener(YC_WEB_GENERAL_COMMAND_DOMAIN, "refresh", new IWebCommandListener() {
			
			@Override
			public void handleCommand(WebCommandSender sender, String commandDomain, String command, Dictionary<String, String> args)
			{
				if (sender.getWebView() != null)
				{
					sender.getWebView().reload();
					sender.onWebCommandResponse(0, "success", null);
				}
			}
		});
	}

    /**
     * Only dialogs can resize: an activity sender gets error 989048, which is also reported, and a
     * sender with no page gets no answer.
     */
    private void registResize()
    {
		regisetCommandListener(YC_WEB_GENERAL_COMMAND_DOMAIN, "resize", new IWebCommandListener() {
			
			@Override
			public void handleCommand(WebCommandSender sender, String commandDomain, String command, Dictionary<String, String> args)
			{
				if (sender.getWebPage() != null)
				{
					if (sender.getWebPage() instanceof WebActivity)
					{
						sender.onWebCommandResponse(989048, "Screen not support resize", null);
						Repoter.RepoterError(989048, "Screen not support resize", null);
					}
					else
					{
						// A missing or non-numeric width or height makes parseInt throw; width
						// "300" with height "abc" answers 923519. Any exception from setSize lands
						// here too.
						try
						{
							int width = Integer.parseInt(args.get("width"));
							int hight = Integer.parseInt(args.get("height"));
							sender.getWebPage().setSize(width, hight);
							sender.onWebCommandResponse(6000, "success", null);
						}
						catch(Exception ex)
						{
			    			sender.onWebCommandResponse(923519, "Invalid screen size", null);
			    			Repoter.RepoterError(923519, "Invalid screen size", ex);
						}
					}
				}
				
			}
		});
    }

    /**
     * Only a WebDialog can switch to full screen, and other page types get error 989048.
     */
    private void registFullScreen()
    {
		regisetCommandListener(YC_WEB_GENERAL_COMMAND_DOMAIN, "fullscreen", new IWebCommandListener() {
			
			@Override
			public void handleCommand(WebCommandSender sender, String commandDomain, String command, Dictionary<String, String> args)
			{
				if (sender.getWebPage() != null)
				{
					if (sender.getWebPage() instanceof WebDialog)
					{
						sender.getWebPage().setFullScreen();
						sender.onWebCommandResponse(6000, "success", null);
					}
					else
					{
		    			sender.onWebCommandResponse(989048, "Not support full screen", null);
		    			Repoter.RepoterError(989048, "Not support full screen", null);
					}
				}
			}
		});
    }

    /**
     * Closes only the sender's own page, whereas closeall closes both tracked pages.
     */
    private void registClose()
    {
		regisetCommandListener(YC_WEB_GENERAL_COMMAND_DOMAIN, "close", new IWebCommandListener() {
			
			@Override
			public void handleCommand(WebCommandSender sender, String commandDomain, String command, Dictionary<String, String> args) 
			{
				if (sender.getWebPage() != null)
				{
					sender.getWebPage().close();
					sender.onWebCommandResponse(0, "success", null);
				}
			}
		});
    }

    /**
     * Closes the tracked dialog first, then the tracked activity, and answers success even when
     * neither was open.
     */
    private void registCloseAll()
    {
		regisetCommandListener(YC_WEB_GENERAL_COMMAND_DOMAIN, "closeall", new IWebCommandListener() {
			
			@Override
			public void handleCommand(WebCommandSender sender, String commandDomain, String command, Dictionary<String, String> args) 
			{
				if (WebPage.getInstance()._webDailog != null)
				{
					IWebPage dialog = WebPage.getInstance()._webDailog.get();
					if (dialog != null)
					{
						dialog.close();
					}
				}
				
				if (WebPage.getInstance()._webActivity != null)
				{
					IWebPage activity = WebPage.getInstance()._webActivity.get();
					if (activity != null)
					{
						activity.close();
					}
				}
				
				sender.onWebCommandResponse(6000, "success", null);
			}
		});
    }

    /**
     * Opens a WebActivity from the page's url and orientation arguments, and is refused with
     * 989048 while an activity is already tracked.
     */
    private void registNewScreen()
    {
		regisetCommandListener(YC_WEB_GENERAL_COMMAND_DOMAIN, "newscreen", new IWebCommandListener() {
			
			@Override
			public void handleCommand(WebCommandSender sender, String commandDomain, String command, Dictionary<String, String> args)
			{
				if (WebPage.getInstance()._webActivity.get() != null)
				{
	    			sender.onWebCommandResponse(989048, "Not support new screen", null);
	    			Repoter.RepoterError(989048, "Not support new screen", null);
				}
				else
				{
		    		String url = args.get("url");
		    		String ycOrientationStr = args.get("orientation");
		    		// Without an orientation argument, the new screen uses sensor portrait.
		    		int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		    		if (ycOrientationStr != null)
		    		{
		    			try
		    			{
		    				// Map the page's orientation code to an Android screen orientation
		    				int ycOrientation = Integer.parseInt(ycOrientationStr);
		    				switch (ycOrientation)
		    				{
		    				case 1:
		    					orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		    					break;
		    				case 2:
		    					orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		    					break;
		    				case 3:
		    					orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
		    					break;
		    				// A numeric code other than 1, 2 or 3 ends the command with no
		    				// response and no new screen; orientation "4" returns here.
		    				default:
		    					return ;
		    				}
		    			}
		    			catch(Exception ex)
		    			{
		    				// A non-numeric orientation answers 923519 and aborts before the url
		    				// is checked.
		    				int errorCode = 923519;
		        			sender.onWebCommandResponse(errorCode, "Invalid orienatation", null);
		        			Repoter.RepoterError(errorCode, "Invalid orienatation", ex);
		        			ex.printStackTrace();
		        			return ;
		    			}
		    		}
		    		// The new activity is started from the sender page's context; with no page the
		    		// command does nothing and sends no response.
		    		if (url != null)
		    		{
		    			if (sender.getWebPage() != null)
		    			{
		    				show(sender.getWebPage().getContext(), Uri.parse(url), orientation);
		    				sender.onWebCommandResponse(6000, "success", null);
		    			}
		    		}
		    		else
		    		{
		    			sender.onWebCommandResponse(923512, "URL is Null", null);
		    			Repoter.RepoterError(923512, "URL is NUll", null);
		    		}
				}
			}
		});
    }

    /**
     * Answers with an object holding "deviceinfo" and "displayinfo", built from Build fields and
     * the display metrics of the sender's context. The inner objects are attached before they are
     * filled, so the outer object sees every later put.
     */
    private void registDeviceInfo()
    {
		regisetCommandListener(YC_WEB_GENERAL_COMMAND_DOMAIN, "deviceinfo", new IWebCommandListener() {
			
			@Override
			public void handleCommand(WebCommandSender sender, String commandDomain, String command, Dictionary<String, String> args) 
			{
				JSONObject jsonObject = new JSONObject();
				try
				{
					

					JSONObject deviceInfoJSON = new JSONObject();
					jsonObject.put("deviceinfo", deviceInfoJSON);
					deviceInfoJSON.put("brand", Build.BRAND);
					deviceInfoJSON.put("hardware", Build.HARDWARE);
					deviceInfoJSON.put("device", Build.DEVICE);
					deviceInfoJSON.put("id", Build.ID);
					deviceInfoJSON.put("manufacture", Build.MANUFACTURER);
					deviceInfoJSON.put("model", Build.MODEL);
					deviceInfoJSON.put("product", Build.PRODUCT);
					deviceInfoJSON.put("serial", Build.SERIAL);

					deviceInfoJSON.put("sdk", Build.VERSION.SDK_INT);
					deviceInfoJSON.put("os", "Android");
					deviceInfoJSON.put("codename", Build.VERSION.CODENAME);
					deviceInfoJSON.put("release", Build.VERSION.RELEASE);
					DisplayMetrics dm = sender.getContext().getResources().getDisplayMetrics();
					JSONObject displayInfoJSON = new JSONObject();
					jsonObject.put("displayinfo", displayInfoJSON);
					displayInfoJSON.put("screenwidth", dm.widthPixels);
					displayInfoJSON.put("screenheight", dm.heightPixels);
					displayInfoJSON.put("density", dm.density);
					displayInfoJSON.put("densitydpi", dm.densityDpi);
					displayInfoJSON.put("scaleddensity", dm.scaledDensity);
					displayInfoJSON.put("xdpi", dm.xdpi);
					displayInfoJSON.put("ydpi", dm.ydpi);
				} catch (JSONException e)
				{
					// On failure, the partly filled object goes back with error 268159 and the
					// exception is reported.
					if (sender.getWebView() != null)
					{
						sender.onWebCommandResponse(268159, "get deviceinfo failed", jsonObject);
					}
					Repoter.ReportJSONException(112, 5888, null, e);
					e.printStackTrace();
				}
				// A response is sent only when the sender has a WebView.
				if (sender.getWebView() != null)
				{
					sender.onWebCommandResponse(6000, "success", jsonObject);
				}
			}
		});
    }

	/**
	 * Default handler: shows an alert with a fixed title and message, and cancelling that alert
	 * closes the page that failed to load.
	 */
	private void registPageLoadFailed()
	{
		setWebPageLoadFailedListener(new IWebPageLoadFailedListener() {
			
			@Override
			public void onWebPlageLoadFailed(final WebCommandSender sender, int errorCode, String description, String failingUrl) 
			{
				AlertDialog alertDialog = new AlertDialog.Builder(sender.getContext())
						.setMessage("页面加载失败")
						.setTitle("错误")
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) 
							{
								sender.getWebPage().close();
							}
						})
						.create();
				alertDialog.show();
			}
		});
	}
	/**
	 * Forwards a load failure to the current listener, and is ignored when the listener is null.
	 */
	void onWebPageLoadFailed(WebCommandSender sender, int errorCode, String description, String failingUrl)
	{
		if (_webPageLoadFaildListener != null)
		{
			_webPageLoadFaildListener.onWebPlageLoadFailed(sender, errorCode, description, failingUrl);
		}
	}
}
