/*
 * Blocking HTTP GET and POST helpers built on HttpURLConnection, user id and level values kept in
 * SharedPreferences, and two AsyncTask subclasses that run requests off the UI thread. A behaviour
 * report flows from getQualatecUserBehavior into QualatecUserBehaviorTask, which stamps the JSON
 * with upload time, user id, app version and channel id, then posts it through sendPostRequest.
 * QualatecAdsParamTask fetches an ad interval through sendGetRequest. The "imei" preference is
 * shared with DeviceUtils.getUniqueId. The request helpers catch I/O errors and return whatever
 * text was read, which is an empty string when nothing arrived.
 */
package com.cydevan.fusion.QualatecModule;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.google.gson.JsonObject;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.net.RequestHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class HttpUtil {
	/**
	 * Timeouts in milliseconds; the first two are applied to connect and read in both request
	 * helpers.
	 */
	private static int CONNECTION_TIMEOUT_TIME = 5000;
	private static int SO_TIMEOUT_TIME = 5000;
	private static int UPLOAD_CONNECTION_TIMEOUT_TIME = 60000;
	private static int UPLOAD_SO_TIMEOUT_TIME = 60000;
	
	/**
	 * True only when an active network exists, reports itself connected and is in state CONNECTED;
	 * a missing ConnectivityManager gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads the whole stream in 8192-char chunks into a string using the given charset, and closes
	 * the stream even when decoding fails.
	 */
	private static String getStreamAsString(InputStream is, String charset) throws IOException {
		           try {
			           BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset), 8192);
			           StringWriter writer = new StringWriter();
			           char[] buffer = new char[8192];
			           for (int length = 0; (length = reader.read(buffer)) > 0;) {
				           writer.write(buffer, 0, length);
			           }
		    
			           return writer.toString();
		           } finally {
			           if (is != null)
				           is.close();
		           }
	           }
	
	/**
	 * Performs a blocking GET and returns the response body with line breaks removed, or an empty
	 * or partial string on error; must not run on the UI thread.
	 */
	public static String sendGetRequest(String requestUrl) {
		Log.i("http", "sendGetRequest url:" + requestUrl);
		StringBuffer requestResult = new StringBuffer();
		HttpURLConnection conn = null;
		try {           
		          // The address is passed through RequestHelper.toServer before the URL is built.
		          URL url = new URL(RequestHelper.toServer(requestUrl));
		          conn = (HttpURLConnection) url.openConnection();
		          conn.setConnectTimeout(CONNECTION_TIMEOUT_TIME);
		          conn.setReadTimeout(SO_TIMEOUT_TIME);
		          conn.setRequestMethod("GET");
		          conn.setRequestProperty("accept", "*/*"); 
		          conn.setRequestProperty("Accept-Charset", "UTF-8");    
		          conn.setRequestProperty("contentType", "UTF-8");  
		          conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=UTF-8");  
		          conn.connect();
		          String contentEncoding = conn.getContentEncoding();
		          // A gzip-encoded body is unwrapped with GZIPInputStream; any other encoding is
		          // read as plain text.
		          if(contentEncoding!=null && contentEncoding.equals("gzip")){
		        	  GZIPInputStream gzipStream = new GZIPInputStream(conn.getInputStream()); 
		        	  BufferedReader in = new BufferedReader(new InputStreamReader(gzipStream));  
		        	  String lines;  
		        	  // readLine strips line terminators, so body lines are joined with no
		        	  // separator; single-document JSON still parses, but line structure is lost.
		        	  while ((lines = in.readLine()) != null) {
		        		  // Re-encodes to UTF-8 and decodes with the platform default charset,
		        		  // which is UTF-8 on Android, so the text is unchanged there.
		        		  lines = new String(lines.getBytes("UTF-8"));
		        		  requestResult.append(lines);
		        	  }	    
		        	  in.close(); 
		          }else{
		        	  BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream())); 
		        	  String lines; 
		        	  while ((lines = in.readLine()) != null) {
		        		  lines = new String(lines.getBytes("UTF-8"));
		        		  requestResult.append(lines);
		        	  }
		        	  in.close(); 
		          }
		        } catch (MalformedURLException e) {
		          e.printStackTrace();
		        } catch (IOException e) {
		          e.printStackTrace();
		        } finally {
		          // Runs after success or failure, releasing the connection.
		          if (conn != null) conn.disconnect();
		        }
		return requestResult.toString();
	}
	
	/**
	 * Performs a blocking POST of params as a JSON body and returns the response body with line
	 * breaks removed, or an empty or partial string on error.
	 */
	public static String sendPostRequest(String requestUrl, String params){
		Log.i("http", "sendGetRequest url:" + requestUrl);
		StringBuffer requestResult = new StringBuffer();
		HttpURLConnection conn = null;
		try {           
		          URL url = new URL(RequestHelper.toServer(requestUrl));
		          conn = (HttpURLConnection) url.openConnection();
		          conn.setConnectTimeout(CONNECTION_TIMEOUT_TIME);
		          conn.setReadTimeout(SO_TIMEOUT_TIME);
		          conn.setDoInput(true);
		          conn.setDoOutput(true);
		          conn.setRequestMethod("POST");
		          conn.setUseCaches(false);
		          conn.setInstanceFollowRedirects(true);
		          conn.setRequestProperty("accept", "*/*"); 
		          conn.setRequestProperty("Accept-Charset", "UTF-8");    
		          conn.setRequestProperty("contentType", "UTF-8");    
		          conn.setRequestProperty("Content-type", "application/json;charset=UTF-8");     
		          
		          // Obtaining the output stream opens the connection, so the body goes out here
		          // and the later connect() call has no further effect; the writer uses the
		          // default charset.
		          OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());  
		          writer.write(params);  
		          writer.flush();  
		          writer.close();
		          conn.connect();
		          String contentEncoding = conn.getContentEncoding();
		          if(contentEncoding!=null && contentEncoding.equals("gzip")){
		        	  GZIPInputStream gzipStream = new GZIPInputStream(conn.getInputStream()); 
		        	  BufferedReader in = new BufferedReader(new InputStreamReader(gzipStream));  
		        	  String lines;  
		        	  while ((lines = in.readLine()) != null) {
		        		  lines = new String(lines.getBytes("UTF-8"));
		        		  requestResult.append(lines);
		        	  }	    
		        	  in.close(); 
		          }else{
		        	  BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream())); 
		        	  String lines; 
		        	  while ((lines = in.readLine()) != null) {
		        		  lines = new String(lines.getBytes("UTF-8"));
		        		  requestResult.append(lines);
		        	  }
		        	  in.close(); 
		          }
		          
		         } catch (MalformedURLException e) {
		           e.printStackTrace();
		         } catch (IOException e) {
		           e.printStackTrace();
		         } finally {
		           if (conn != null) conn.disconnect();
		         }
		
		return requestResult.toString();
	}
	
	/**
	 * Returns the persisted "imei" value, creating and committing it on first use; synchronized so
	 * concurrent background tasks do not each create a different id.
	 */
	public static synchronized String getUserId(Activity context){
		String im = null;
		SharedPreferences settings = context.getSharedPreferences("imei",0);
		im = settings.getString("imei", null);
		if(im == null){
			SharedPreferences.Editor editor = context.getSharedPreferences("imei",0).edit();
			try{
				// getUniqueId may itself commit a UUID under the same key when the serial is
				// unusable; the value committed below is the same string.
				im = DeviceUtils.getUniqueId(context);
			}catch(Exception ex){
				im = "";
				ex.printStackTrace();
			}
			// An empty or null result is replaced by a random UUID so the stored id is never
			// empty.
			if(im==null || im.equals("")){
				im = UUID.randomUUID().toString();
			}
			editor.putString("imei", im);
			editor.commit();
			Log.e("debug", "txh getUserId 0 imei=======>"+im);
		}else{
			Log.e("debug", "txh getUserId 1 im=======>"+im);
		}
		return im;
	}
	
	/**
	 * Returns the stored level, treating 0 (never set) as 1 and persisting that default on first
	 * read.
	 */
	public static int getUserLevel(Activity context){
		int gamelevel = 1;
		
		try{
			SharedPreferences settings = context.getSharedPreferences("gamelevel",0);
			gamelevel = settings.getInt("gamelevel", 0);
			if(gamelevel == 0){
				gamelevel = 1;
				SharedPreferences.Editor editor = context.getSharedPreferences("gamelevel",0).edit();
				editor.putInt("gamelevel", gamelevel);
				editor.commit();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return gamelevel;
	}
	
	public static void setUserLevel(Activity context,int gamelevel){
		try{
	  		SharedPreferences.Editor editor = context.getSharedPreferences("gamelevel",0).edit();
			editor.putInt("gamelevel", gamelevel);
			editor.commit();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reads the app's versionName from PackageManager, returning "1.0" if the lookup throws.
	 */
	private static String getVersionName(Activity context){
		String version = "1.0";
		try {  
            PackageManager packageManager = context.getPackageManager();  
  
            PackageInfo packInfo;  
            
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (Exception e) {  
            // fall back to the default version
        } 
		return version;
	}
	
	public static void getQualatecUserBehavior(Activity context, String method, JsonObject param){
		try{
			QualatecUserBehaviorTask task = new QualatecUserBehaviorTask(context, method);
			// executeOnExecutor is only available from API 11
			if(Integer.parseInt(Build.VERSION.SDK) < 11){
				task.execute(new JsonObject[]{param});
			}else{
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JsonObject[]{param});
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	public static void getQualatecAdsParamTask(Activity context){
		QualatecAdsParamTask task = new QualatecAdsParamTask(context);
		if(Integer.parseInt(Build.VERSION.SDK) < 11){
			task.execute(new String[0]);
		}else{
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
		}
	}
	
	/**
	 * Posts one behaviour report to the log endpoint named by method, enriching the caller's JSON
	 * object in place before sending.
	 */
	public static class QualatecUserBehaviorTask extends AsyncTask<JsonObject, String, String> {
		String method = "";
		int channelId = 0;
		Activity context;
		public QualatecUserBehaviorTask(Activity _context,String _method) {
			context = _context;
			method = _method;
			try {
				// Channel id stays 0 if the SDK's channel string is missing or not an integer.
				channelId = Integer.parseInt(TwOfflineSDK.getChannelId());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(JsonObject... em) {
			try {
				// Only the first argument is used; the properties added below change the caller's
				// JsonObject itself.
				JsonObject param = em[0];
				String url = "http://203.0.113.10/osslogs/" + method;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Runs on a worker thread; getUserId being synchronized keeps first-time id
				// creation single.
				String userid = HttpUtil.getUserId(context);
				Date date = new Date(System.currentTimeMillis());
				param.addProperty("uptime", format.format(date));
				param.addProperty("userid", userid);
				param.addProperty("ver", getVersionName(context));
				param.addProperty("channelid", channelId);
				Log.d("oss", "txh=====>" + url + "====" + param.toString());
				HttpUtil.sendPostRequest(url, param.toString());
			}catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("debug", "doInBackground RouletteTask=======>9");
			// The response is discarded and "" is always returned, so onPostExecute only logs an
			// empty result.
			return "";
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
		} 
		
		@Override
		protected void onPostExecute(String result) {
			Log.d("debug", "onPostExecute result=======>"+result);
		} 
	} 
	
	
	/**
	 * Fetches the ad interval from the server, returning "180" when the request, parse or ad_time
	 * lookup fails.
	 */
	public static class QualatecAdsParamTask extends AsyncTask<String, String, String> {
		Activity context;
		
		public QualatecAdsParamTask(Activity _context) {
			context = _context;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String ... em) {
			String adtime = "180";
			try {
				String url = "http://203.0.113.10/gamelogs/ad_time";
				String result = sendGetRequest(url);
				JSONObject jsonObject = new JSONObject(result);
				// An empty response from a failed GET makes JSONObject throw, which lands in the
				// catch and yields "180".
				adtime = jsonObject.getInt("ad_time")+"";
			}catch (Exception e) {
				e.printStackTrace();
				Log.d("debug", "doInBackground RouletteTask=======>9");
				adtime = "180";
			}
			return adtime;
		} 
		
		@Override
		protected void onProgressUpdate(String... values) {
		} 
		
		@Override
		protected void onPostExecute(String result) {
			// The fetched interval is only logged here.
			Log.d("debug", "onPostExecute result=======>"+result);
		} 
	} 
}
