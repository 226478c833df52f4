/*
 * Sends a notification ID registration to a server as a GET query and turns the JSON reply into a
 * callback. The constructor stores every request field, setListener attaches the callback, and
 * execute runs doInBackground on a worker thread. That method builds the URL, reads the body of a
 * 200 response and returns it as one string, or returns null on any other outcome. onPostExecute
 * then parses that string on the main thread and calls a set listener in both the success and
 * failure paths.
 */
package com.obvator.mobilesdk.sdk.notification;

import android.os.AsyncTask;
import android.util.Log;

import com.obvator.mobilesdk.sdk.Utility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ReportNotificatonIDAPI extends AsyncTask<String, String, String>
{

	private static final String YC_REPORT_NOTIFICATION_ID_API_URL="https://push-api.example/member.ashx";
	private String _userID;
	private String _sessionID;
	private String _notificationID;
	private String _server;
	private String _packageName;
	private String _vendor;
	private String _tags;
	
	/**
	 * Read only in onPostExecute, so it has to be set before the task completes; when it is null
	 * the reply is dropped unparsed.
	 */
	IReportNotificationListener _listener;
	
	public void setListener(IReportNotificationListener listener)
	{
		this._listener=listener;
	}
	
	public ReportNotificatonIDAPI(String userID,String sessionID,String packageName,String notificationID,String vendor,String tags,String server)
	{
		_userID =userID;
		_sessionID=sessionID;
		_server= server;
		_tags=tags;
		_notificationID=notificationID;
		_vendor=vendor;
		_packageName=packageName;
	}

	@Override
	protected String doInBackground(String... params) {
		HttpURLConnection connection = null;
		InputStream inputStream=null;
		InputStreamReader inputStreamReader=null;
		BufferedReader reader = null;
        StringBuffer resultBuffer = new StringBuffer();
        String tempLine;
        
        try {
        	
        	// Values are URL-encoded as UTF-8; the vendor goes in pushtype and the notification ID
        	// in cid, while os is always the fixed value 2. A null field makes encoding throw,
        	// which lands in the catch below and yields null.
        	String Url=String.format("%s?q=pbid&uid=%s&sid=%s&cid=%s&os=%s&pg=%s&pushtype=%s&tag=%s&server=%s",
        			Utility.serverUrl(YC_REPORT_NOTIFICATION_ID_API_URL),
        			URLEncoder.encode(_userID, "UTF-8"),
        			URLEncoder.encode(_sessionID, "UTF-8"),
        			URLEncoder.encode(_notificationID, "UTF-8"),
        			 "2",
        			URLEncoder.encode(_packageName, "UTF-8"),
        			URLEncoder.encode(_vendor, "UTF-8"),
        			URLEncoder.encode(_tags, "UTF-8"),
        			URLEncoder.encode(_server, "UTF-8")
        			);
        	
        	URL registURL=new URL(Url);
        	Log.d("MobileSDK","Notify RegRequet URL:"+registURL);
        	connection = (HttpURLConnection) registURL.openConnection();
            // getResponseCode sends the GET request. Only status 200 produces a body; any other
            // status returns null, so the listener sees the failure path.
            if (connection.getResponseCode() == 200) {
            	inputStream = connection.getInputStream();
            	inputStreamReader=new InputStreamReader(inputStream);
            	reader=new BufferedReader(inputStreamReader);

                // readLine drops line breaks, so a body spread over several lines is joined into
                // one string.
                while ((tempLine = reader.readLine()) != null) {
                    resultBuffer.append(tempLine);
                }
                return resultBuffer.toString();
            }

            return null;
        } catch (Exception e) {
            // Any exception while building the URL, connecting or reading becomes a null result
            // instead of reaching the caller.
            return null;
        }
        finally
        {
            // Readers are closed from outermost to innermost, each in its own try so that one
            // failing close does not skip the rest, and the connection is disconnected last.
            if(reader!=null){
                try {
                    reader.close();
                }
                catch (Exception ex)
                {

                }
            }
            if(inputStreamReader!=null){
                try {
                    inputStreamReader.close();
                }
                catch (Exception ex)
                {
                }
            }
            if(inputStream!=null)
            {
                try{
                    inputStream.close();
                }
                catch (Exception ex)
                {

                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
        
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(_listener!=null)
		{
			try
	        {
	        	// A null result, a reply that is not a JSON object or malformed JSON all end in
	        	// one of the catch blocks, which report -1 with no message or tags.
	        	JSONTokener jsonParser = new JSONTokener(result);
	        	JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
	        	
	        	// -1 means failure and is kept when the reply has no ok field or that field is
	        	// JSON null; tags and msg likewise stay null when absent.
	        	int ok=-1;
	        	String tags =null;
	        	String msg=null;
	        	
	        	if(!jsonObject.isNull("ok"))
	        	{
	        		ok=jsonObject.getInt("ok");
	        	}
	        	
	        	if(!jsonObject.isNull("tags"))
	        	{
	        		tags=jsonObject.getString("tags");
	        	}
	        	
	        	if(!jsonObject.isNull("msg"))
	        	{
	        		msg=jsonObject.getString("msg");
	        	}
	        	
	        	if(_listener!=null)
	        	{
	        		_listener.onResult(ok, msg, tags);
	        	}
	        }
	        catch(JSONException jsonEx)
	        {
	        	if(_listener!=null)
	        	{
	        		_listener.onResult(-1, null, null);
	        	}
	        }
	        catch(Exception ex)
	        {
	        	if(_listener!=null)
	        	{
	        		_listener.onResult(-1, null, null);
	        	}
	        }
		}
	}

	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}
}
