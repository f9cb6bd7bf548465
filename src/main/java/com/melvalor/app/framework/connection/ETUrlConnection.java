/*
 * Performs one HTTP request on the calling thread and hands the parsed result to a listener.
 * postRequest stores the URL, the key/value list and a type, then runs execute. execute checks
 * connectivity and adds device and app parameters taken from static fields. It sends the list as a
 * GET query, a urlencoded POST body or a multipart POST, and parses a 200 response into
 * resultJObject or resultBitmap. On failure it sets connectionErrorType and calls itself again
 * after a pause until a retry budget runs out. didMessageFinished then reports the result or the
 * error to the listener and clears the instance through destory.
 */
package com.melvalor.app.framework.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.melvalor.app.content.global.AppGlobal;
import com.melvalor.app.content.module.AppStatus;
import com.melvalor.app.framework.Localization.LocalizationHelper;
import com.melvalor.app.framework.connection.authorization.TokenHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>ETUrlConnection</h1> 
 * <b>Description:</b> 
 * HTTP connection that sends key/value pairs and parses the response.
 */
public class ETUrlConnection extends ETConnection {

	/**
	 * Static, so every instance shares it; execute passes it to the connectivity check, to the
	 * timeout settings reads and to the token lookup.
	 */
	public static Context sContext = null;
	/**
	 * execute reads these app and device statics as default parameter values; sDeviceID starts as
	 * an empty string and the others start as null.
	 */
	public static String sAppVersion = null;
	public static int sAppBuildVersion = 0;
	public static String sAppPackageName = null;
	public static String sDeviceID = "";

	public static String sDeviceOSVersion = null;
	public static String sDeviceMedel = null;
	public static String sDeviceVendorID = null;
	public static String sAndroidID = null;

	/**
	 * Unlike the statics above, these six are sent only when non-null; a null value leaves its key
	 * out of the request.
	 */
	public static String sDeviceFingerprint = null;
	public static String sDeviceBoard = null;
	public static String sDeviceHost = null;
	public static String sDeviceProduct = null;
	public static String sBuildDevice = null;
	public static String sDeviceHardWare = null;
	
	
	/**
	 * Retry budget for failures other than timeouts; it is static, so changing it affects every
	 * instance.
	 */
	public static int Max_Retry_Connection = 3 ;
	
	public ETConnection.ConnectionMethod connectionMethod = ETConnection.ConnectionMethod.POST;
	public ETConnection.ConnectionResponseType connectionResponseType = ETConnection.ConnectionResponseType.JSON;
	/**
	 * Stays null on success; execute sets it on failure, and didMessageFinished uses it to choose
	 * between the success and failure callbacks.
	 */
	public ETConnection.ConnectionErrorType connectionErrorType = null;
	/* time in miliseconds before the request is canceled */
	public int connectionTimeout = 20000;

	/**
	 * postRequest stores the caller's list itself rather than a copy, so the defaults execute
	 * appends also appear in the caller's list.
	 */
	public ETKeyValuePairList keyPairValues = null;
	public String urlString = null;
	/**
	 * When true, a POST is sent as multipart/form-data so Bitmap and File values can be uploaded;
	 * otherwise those values are skipped in both the query and the urlencoded body.
	 */
	public Boolean isPostFiles = false;
	public int connectionType = -1;

	public JSONObject resultJObject = null;
	public Bitmap resultBitmap = null;

	/******** Constants used to build the http post request.  *********/
	private final String crlf = "\r\n";
	private final String twoHyphens = "--";
	/**
	 * Must match the boundary in the Content-Type header; each part opens with two hyphens plus
	 * this value, and the body ends with it wrapped in hyphens on both sides.
	 */
	private final String boundary = "----WebKitFormBoundary7MA4YWxkTrZu0gW";
	 
	//Declaration for reading a file. You can choose these parameter values based on your requirements.
	int bytesRead, bytesAvailable, bufferSize, maxBufferSize = 100 * 1024;
	/**
	 * Chunk state shared by both upload loops; each part reallocates buffer at no more than
	 * maxBufferSize, which is 100 KB.
	 */
	byte[] buffer;

	/**
	 * Counts retries after non-timeout failures; postRequest does not reset it, so it keeps
	 * counting across requests made with the same instance.
	 */
	public int mRetried = 0 ;
	/**
	 * Counts connectivity re-checks for the current request; postRequest resets it to 0.
	 */
	public int mNetworkDetectRetry = 0 ;

	/**
	 * Counts consecutive timeout retries; a non-timeout failure resets it to 0.
	 */
	public int mTimeoutRetried = 0 ;
	/**
	 * Timeout retry limit; execute overwrites it from stored settings on every attempt.
	 */
	public int mMaxTimeoutRetry = 3 ;
	

	/**
	 * Filename sent in the multipart header for Bitmap values.
	 */
	String defaultImageName = "AndroidUploadImage.JPG";
	/*
	 * ======================================== Memory Destory
	 * ========================================
	 */

	public ETUrlConnection(ETConnection.ETConnectionListener listener) {
		// The listener receives the outcome in didMessageFinished; without one, execute only logs
		// a warning and sends nothing.
		this.listener = listener;
	}

	/**
	 * Drops the parameters, the listener and the results so the instance holds no references after
	 * its callback; a later execute would then only log the missing listener.
	 */
	public void destory() {
		keyPairValues = null;
		listener = null;
		if (resultJObject != null)
			resultJObject = null;
		if (resultBitmap != null) {
			if (resultBitmap.isRecycled()) {
				resultBitmap.recycle();
				resultBitmap = null;
				System.gc();
			} else {
				resultBitmap = null;
			}
		}
	}

	/*
	 * ====================================== Overriding
	 * ======================================
	 */

	/**
	 * Converts this instance to a string including the site and type.
	 */
	@Override
	public String toString() {
		// Used for logging; it reports the URL and the expected response type, not the request
		// method.
		String ret = "<" + this.getClass().getSimpleName() + ">";
		ret = ret + " Site: " + this.urlString;
		ret = ret + " Request: " + connectionResponseType.toString();
		return ret;
	}

	/*
	 * ======================================== Public Functions
	 * ========================================
	 */

	@Override
	public void postRequest(String urlstring,
			ETKeyValuePairList keyPairValuesList, int type) {
		// Resets only the connectivity counter; mRetried and mTimeoutRetried carry over from
		// earlier requests on this instance.
		this.urlString = urlstring;
		this.keyPairValues = keyPairValuesList;
		this.connectionType = type;
		mNetworkDetectRetry = 0;
		// Runs the whole request, including retry pauses, before returning.
		execute();

	}

	@Override
	public void execute() {

		// With no network, execute re-checks up to three times, 333 ms apart. The counter passes
		// at 0, 1 and 2, so the fourth failed check sets NoNetwork about one second later and
		// returns without sending.
		if (!Connectivity.isNetworkConnected(sContext)) {
			if (mNetworkDetectRetry++ < 3) {
				try {
					Thread.sleep(333);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Each re-check is a recursive call; the return stops this frame from running on
				// after it.
				execute();
				return;
			}
			connectionErrorType = ETConnection.ConnectionErrorType.NoNetwork;
			return;

		} else if (urlString == null) {
			Log.w(this.getClass().getSimpleName(), "Invalid URL");
		} else if (listener == null) {
			Log.w(this.getClass().getSimpleName(), "Listener Class un-defined");
		} else {
			// Cleared so that an error from an earlier attempt does not survive a successful
			// retry.
			connectionErrorType = null;
			boolean useCache = false;
			Log.i(this.getClass().getSimpleName(), "Starting Connection");
			

			if(this.keyPairValues == null){
				this.keyPairValues = new ETKeyValuePairList();
			}
			// Each default is added only when its key is absent, so values supplied by the caller
			// take precedence; a retry reuses the same list, so nothing is added twice.
			if (!this.keyPairValues.contains("AppVersion")) {
				this.keyPairValues.add("AppVersion", ETUrlConnection.sAppVersion);
			}
			if (!this.keyPairValues.contains("BuildVersion")) {
				this.keyPairValues.add("BuildVersion", ETUrlConnection.sAppBuildVersion);
			}
			if (!this.keyPairValues.contains("Localization")) {
				// Localization and Culture both carry the current app locale string.
				this.keyPairValues.add("Localization", LocalizationHelper.getCurrentAppLocale().toString());
			}
			
			if (!this.keyPairValues.contains("AppBundle")) {
				this.keyPairValues.add("AppBundle", ETUrlConnection.sAppPackageName);
			}
			
			if (!this.keyPairValues.contains("PackageName")) {
				this.keyPairValues.add("PackageName", ETUrlConnection.sAppPackageName);
			}
			
			if (!this.keyPairValues.contains("device")) {
				this.keyPairValues.add("device", "Android");
			}
			if (!this.keyPairValues.contains("osType")) {
				this.keyPairValues.add("osType", "Android");
			}
			if (!this.keyPairValues.contains("osVersion")) {
				this.keyPairValues.add("osVersion", ETUrlConnection.sDeviceOSVersion);
			}
			if (!this.keyPairValues.contains("deviceModel")) {
				this.keyPairValues.add("deviceModel", ETUrlConnection.sDeviceMedel);
			}
			if (!this.keyPairValues.contains("vendorID")) {
				this.keyPairValues.add("vendorID", ETUrlConnection.sDeviceVendorID);
			}
			if (!this.keyPairValues.contains("androidID")) {
				this.keyPairValues.add("androidID", ETUrlConnection.sAndroidID);
			}
			if (!this.keyPairValues.contains("Culture")) {
				this.keyPairValues.add("Culture", LocalizationHelper.getCurrentAppLocale().toString());
			}
			if (!this.keyPairValues.contains("timeOffset")) {
				this.keyPairValues.add("timeOffset", AppGlobal.getGMTOffset());
			}
			if (!this.keyPairValues.contains("deviceID")) {
				this.keyPairValues.add("deviceID", ETUrlConnection.sDeviceID);
			}

			if (!this.keyPairValues.contains("deviceFingerprint")) {
				if(ETUrlConnection.sDeviceFingerprint != null)
					this.keyPairValues.add("deviceFingerprint", ETUrlConnection.sDeviceFingerprint);
			}

			if (!this.keyPairValues.contains("deviceBoard")) {
				if(ETUrlConnection.sDeviceBoard != null)
					this.keyPairValues.add("deviceBoard", ETUrlConnection.sDeviceBoard);
			}

			if (!this.keyPairValues.contains("deviceHost")) {
				if(ETUrlConnection.sDeviceHost != null)
					this.keyPairValues.add("deviceHost", ETUrlConnection.sDeviceHost);
			}

			if (!this.keyPairValues.contains("deviceProduct")) {
				if(ETUrlConnection.sDeviceProduct != null)
					this.keyPairValues.add("deviceProduct", ETUrlConnection.sDeviceProduct);
			}


			if (!this.keyPairValues.contains("buildDevice")) {
				if(ETUrlConnection.sBuildDevice != null)
					this.keyPairValues.add("buildDevice", ETUrlConnection.sBuildDevice);
			}
			
			if (!this.keyPairValues.contains("deviceHardWare")) {
				if(ETUrlConnection.sDeviceHardWare != null)
					this.keyPairValues.add("deviceHardWare", ETUrlConnection.sDeviceHardWare);
			}

			Log.i(this.getClass().getSimpleName(), "isPosting Files:" + isPostFiles);

			int responseCode = 0;
			Bitmap bm = null;
			HttpURLConnection conn = null;
            

            try {

                Log.d("URL",urlString);
                String stringConnectURL = urlString ;

				

			    //prepare to send request
                
        
				if (connectionMethod == ETConnection.ConnectionMethod.GET) {
					// For GET the parameters go into the query string and Bitmap and File values
					// are dropped. No method or Authorization header is set, so
					// HttpURLConnection's default GET is used. Example: a=1 and b=x y give
					// url?a=1&b=x+y.
					stringConnectURL = stringConnectURL+"?"+convertToHttpRequestString(this.keyPairValues);
				} 

				// Settings are reread on every attempt and override the field defaults. A stored
				// timeout below 10 s is raised to 10000 ms, so 5000 becomes 10000; a limit of zero
				// or less becomes 3.
				connectionTimeout = AppStatus.getTimeoutIntervalFromSP(sContext);
				mMaxTimeoutRetry = AppStatus.getTimeOutMaxRetryFromSP(sContext);

				if(connectionTimeout < 10 * 1000)connectionTimeout = 10 * 1000;
				if(mMaxTimeoutRetry <= 0)mMaxTimeoutRetry = 3 ;

				URL url = new URL(stringConnectURL);
				conn = (HttpURLConnection) url.openConnection();
				conn.setUseCaches(useCache);
				conn.setDoInput(true);

				conn.setConnectTimeout(connectionTimeout);
				// The same value bounds both the connect phase and each read.
				conn.setReadTimeout(connectionTimeout);

				if (connectionMethod == ETConnection.ConnectionMethod.POST) {
					conn.setDoOutput(true);

					// Enable POST method
					conn.setRequestMethod(connectionMethod.toString());

					conn.setRequestProperty("Connection", "Keep-Alive");
					conn.setRequestProperty("Cache-Control", "no-cache");
					
					// The Authorization header is added only for POST, only when the
					// isUseAuthorization flag is set, and only when a selected token exists.
					if(isUseAuthorization){
						if(TokenHelper.getSelected_TokenInfo(sContext) != null ){
							// Get authorization
							String autho = TokenHelper.getSelected_TokenInfo(sContext).authorizationString();
							conn.setRequestProperty("Authorization", autho);
						}

					}

				}
				
				if (connectionMethod == ETConnection.ConnectionMethod.POST) {
					if (isPostFiles) {
					    //setting the content type
					    conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+this.boundary);
					    // A length of 0 selects the default chunk size, so the multipart body is
					    // streamed instead of buffered first.
					    conn.setChunkedStreamingMode(0);
					     
					    // the URL connection
	                    conn.connect();
						//establish output stream to facilitate writing post data
					    DataOutputStream os = new DataOutputStream(conn.getOutputStream());
					    os.writeBytes("");
						 
						//writing the content and the corresponding file data
						for(ETKeyValuePair item : keyPairValues) {
		                    

						     // Every part opens with a boundary line; the header lines that follow
						     // depend on the type of the value.
						     os.writeBytes(this.twoHyphens + this.boundary + this.crlf);
							 if(item.value instanceof Bitmap){
						         os.writeBytes("Content-Disposition: form-data; name=\""+item.key+ "\";filename=\""+this.defaultImageName+"\"" +this.crlf);
	
							     os.writeBytes("Content-Type: image/jpeg" + this.crlf);
							     os.writeBytes(this.crlf);
	                             
	                            //convert image to byte[]
	                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
	                            ((Bitmap)item.value).compress(Bitmap.CompressFormat.JPEG, 100, bos);
	                            // The JPEG bytes are fully in memory, so available() reports the
	                            // exact number of bytes left.
	                            InputStream fileInputStream = new ByteArrayInputStream(bos.toByteArray());
	                             
	                            // create a buffer of maximum size
	                            
	    						bytesAvailable = fileInputStream.available();
	                            bufferSize = Math.min(bytesAvailable, this.maxBufferSize);
	                            buffer = new byte[bufferSize];
	     
	                            // read file and write it into form...
	                            bytesRead = fileInputStream.read(buffer, 0, bufferSize);
	     
	                            // Copies in chunks of at most 100 KB. Example: 250 KB of data is
	                            // read as 100, 100 and 50 KB. available() then returns 0, a read
	                            // of length 0 returns 0, and the loop ends.
	                            while (bytesRead > 0) {
	                            	try{
	                                	os.write(buffer, 0, bufferSize);
	                                }
	                                catch(OutOfMemoryError ex){
	                                    ex.printStackTrace();
	                                }
	                            	bytesAvailable = fileInputStream.available();
	                            	bufferSize = Math.min(bytesAvailable, this.maxBufferSize);
	                                bytesRead = fileInputStream.read(buffer, 0, bufferSize);
	                            }
	                            bos.flush();
	                            bos.close();
							     
	                            fileInputStream.close();
							     os.writeBytes(this.crlf);
							 }
							 else if(item.value instanceof File){
	                                

								 // The MIME type comes from the file extension; an unknown or
								 // missing extension falls back to application/octet-stream.
								 String fileUri = Uri.fromFile((File)item.value).toString();
								 String extension = MimeTypeMap.getFileExtensionFromUrl(fileUri);
								 String extensionMIME = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
								 if (extensionMIME == null) extensionMIME = "application/octet-stream";
								 
								 
								 os.writeBytes("Content-Disposition: form-data; name=\""+item.key+ "\";filename=\""+((File)item.value).getName()+ "\""+this.crlf);
								 os.writeBytes("Content-Type: "+extensionMIME + crlf);
								 os.writeBytes(this.crlf);
								 // try-with-resources closes the file even if writing throws; the
								 // chunk loop inside works like the Bitmap one.
								 try (FileInputStream fileInputStream_file=new FileInputStream((File)item.value)) {
								 
								 // create a buffer of maximum size
	
								 bytesAvailable = fileInputStream_file.available();
								 bufferSize = Math.min(bytesAvailable,this. maxBufferSize);
								 buffer = new byte[bufferSize];
					    
								 // read file and write it into form...
								 bytesRead = fileInputStream_file.read(buffer, 0, bufferSize);
					    
								 while (bytesRead > 0) {
									 try{
										 os.write(buffer, 0, bufferSize);
									 }
									 catch(OutOfMemoryError ex){
										 ex.printStackTrace();
									 }
								     bytesAvailable = fileInputStream_file.available();
								     bufferSize = Math.min(bytesAvailable, this.maxBufferSize);
								     bytesRead = fileInputStream_file.read(buffer, 0, bufferSize);   
								 }  
									 
								 }
								 os.writeBytes(this.crlf);   
							 }
							 else{
						        // Any other value is sent as its String.valueOf text in UTF-8, so
						        // a null value becomes the text null.
						        String val = String.valueOf(item.value);
								os.writeBytes("Content-Disposition: form-data; name=\""+item.key+ "\"" +this.crlf);
								     
								os.writeBytes(this.crlf);
								
								os.write(val.getBytes("UTF-8"));
								os.writeBytes(this.crlf);
							 }
							 
						}

						// The closing boundary has hyphens on both sides and ends the multipart
						// body.
						os.writeBytes(this.twoHyphens + this.boundary + this.twoHyphens + this.crlf);
						
					     
						os.flush();
						os.close();
					} else {
					    // Without files, only non-file values are URL-encoded into the body; the
					    // length is known in advance, so Content-length is set before connect.
					    byte[] urlBytes = convertToHttpRequestString(this.keyPairValues).getBytes();
					    
					    conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
					 
					    //we know the length of the byte array, hence setting the length
					    conn.setRequestProperty("Content-length", "" + urlBytes.length);
					    conn.connect();
					    DataOutputStream os = new DataOutputStream(conn.getOutputStream());
					 
					    os.write(urlBytes);
					    os.flush();
					    os.close();

					}
				}

                // Stores the response code in the inherited connectionResponseCode so it can be
                // read after the request.
                connectionResponseCode = conn.getResponseCode();
                responseCode = conn.getResponseCode();
                // Only 200 counts as success; any other status, including other 2xx codes, is
                // thrown as an IOException and recorded as ErrorResponse.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                	
                    // Read the response stream
					InputStream iStream;
	                    iStream = new BufferedInputStream(conn.getInputStream());

					switch (connectionResponseType) {
						case JSON:
							// The whole body is read as one string; an empty body gives an empty
							// string, which JSONObject rejects, so the request ends as
							// JSONParseError.
							String result = convertStreamToString(iStream);
							resultJObject = new JSONObject(result);
							break;
	
						case Image:
							// decodeStream returns null for data it cannot decode; no error type
							// is set in that case, so the listener receives a null bitmap.
							bm = BitmapFactory.decodeStream(iStream);
							resultBitmap = bm;
							break;
	
						case XML:
							// XML responses are not parsed, so neither result field is set.
							Log.w("ETConnection", "XML Not support");
							break;
					} 
	
					iStream.close();
					
                } else {
                    throw new IOException("HTTP error code: " + responseCode);
                }

            } 
            catch (SocketTimeoutException e) {
				// SocketTimeoutException and FileNotFoundException extend IOException, so they
				// must be caught before it; Java rejects a catch for a subclass placed after its
				// superclass.
				Log.e(this.getClass().getSimpleName(), e.toString());
				connectionErrorType = ETConnection.ConnectionErrorType.TimeOut;
			}
            catch (ProtocolException e) {
				// ProtocolException is also classed as TimeOut, so it draws on the timeout retry
				// budget.
				Log.e(this.getClass().getSimpleName(), e.toString());
				connectionErrorType = ETConnection.ConnectionErrorType.TimeOut;
			}
            catch (FileNotFoundException e) {
				Log.e(this.getClass().getSimpleName(), e.toString());
				connectionErrorType = ETConnection.ConnectionErrorType.FileNotFound;
			} catch (IOException e) {
				Log.e(this.getClass().getSimpleName(), e.toString());
				connectionErrorType = ETConnection.ConnectionErrorType.ErrorResponse;
			} catch (JSONException e) {
				Log.e(this.getClass().getSimpleName(), e.toString());
				connectionErrorType = ETConnection.ConnectionErrorType.JSONParseError;
			} catch (Exception e) {
				Log.e(this.getClass().getSimpleName(), e.toString());
				connectionErrorType = ETConnection.ConnectionErrorType.Unknown;
			} finally {
				// Runs on both success and failure, so the connection is released before any retry
				// starts.
				if (conn != null) conn.disconnect();
			} 
			
			// Timeouts compare mTimeoutRetried with mMaxTimeoutRetry, and other errors compare
			// mRetried with Max_Retry_Connection. The count is read before it is incremented, so a
			// limit of 3 allows three retries: the first after 1 s, the others after 3 s each.
			// After that the error type stays set for didMessageFinished.
			if(connectionErrorType != null){
				int times = 0 ;
				int maxTimes = Max_Retry_Connection ;
				if(connectionErrorType == ETConnection.ConnectionErrorType.TimeOut){
					times = mTimeoutRetried ;
					mTimeoutRetried ++ ;
					maxTimes = mMaxTimeoutRetry ;
				}
				else{
					mTimeoutRetried = 0 ;
					times = mRetried ;
					mRetried ++ ;
					maxTimes = Max_Retry_Connection ;
				}
				
				if(times<maxTimes){
					try {
						if(times == 0){
							Thread.sleep(1000);
							
						}
						else{
							Thread.sleep(3000);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// The retry reruns execute from the start, including the connectivity check,
					// with the same parameter list.
					execute();
					return;
				}
			}
				
			
		}
		System.gc();
	}

	@Override
	public void didMessageFinished() {
		// Reads the state execute left behind: with no error type the result matching
		// connectionResponseType is delivered, otherwise the error type is.
		Log.w(this.getClass().getSimpleName(), "didMessageFinished: " + connectionResponseType.toString());

            if (connectionErrorType == null) {
                switch (connectionResponseType) {
                    case JSON:

                            listener.didConnectionFinished(this, this.resultJObject);
                            this.resultJObject = null;

                        break;
                    case Image:
                            listener.didConnectionFinished(this, this.resultBitmap);
                            // Clearing the field means the destory call below skips its bitmap
                            // handling and leaves the delivered bitmap alone.
                            this.resultBitmap = null;
                        break;
                    case XML:
                        // For XML the listener gets no callback at all.
                        Log.w(this.getClass().getSimpleName(), "XML Not support");
                        break;
                    default:
                        break;
                }
            } else {
            	Log.w(this.getClass().getSimpleName(), "connectionErrorType: "+connectionErrorType.toString());
                listener.didConnectionFailed(this, connectionErrorType);
            }

		// Runs on every path, so the listener is dropped and the instance cannot report again
		// until a new listener is assigned.
		destory();
		
	}

	/*
	 * ======================================== Private Functions
	 * ========================================
	 */

	private String convertStreamToString(InputStream stream) {
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one token; an empty stream gives an empty string.
		Scanner s = new Scanner(stream).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	/**
	 * Builds one text part with its boundary line and headers; the string is turned into bytes
	 * with the platform default charset.
	 */
	private byte[] addPostString(String name, String value) throws IOException {
		Log.w(this.getClass().getSimpleName(), "Adding Value:" + name + ":" + value);
		String part = "";
		part += twoHyphens + boundary + crlf;
		part += "Content-Disposition: form-data; name=\"" + name + "\"" + crlf ;
		part += "Content-Type: text/plain; charset=UTF-8" + crlf;
		part += "Content-Length: " + value.length() + crlf;
		part += crlf;
		part += value;
		part += crlf;

		return part.getBytes();
	}

	/**
	 * Builds an image part from header bytes, the compressed image bytes and a trailing CRLF,
	 * joined with combineByteArray.
	 */
	private byte[] addPostImage(String name, String imgName, Bitmap image)
			throws IOException {
		Log.w(this.getClass().getSimpleName(), "Adding Image:" + name + ":");
		String part = "";
		part += twoHyphens + boundary + crlf;
		part += "Content-Disposition: form-data; name=\"" + name + "\";filename=\""+imgName+"\"" + crlf;
		part += "Content-Type: image/jpeg" + crlf;
		part += crlf;

		byte[] partB = part.getBytes();

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] imgB = stream.toByteArray();

		part = crlf;
		byte[] partEndB = part.getBytes();

		return combineByteArray(combineByteArray(partB, imgB), partEndB);
	}

	/**
	 * Builds a whole multipart body in memory: Bitmap values become image parts and every other
	 * value becomes a text part, followed by the closing boundary. Each step copies the body built
	 * so far into a new array.
	 */
	private byte[] convertToHttpPostMultipart(ETKeyValuePairList keyPairValuesList)
			throws IOException {
		String httpRequestString = "";
		if (keyPairValues == null) return httpRequestString.getBytes();

		byte[] post = httpRequestString.getBytes();
		for (ETKeyValuePair item : keyPairValuesList) {
			if( item.value instanceof Bitmap ){
				post = combineByteArray(post, addPostImage(item.key, defaultImageName, (Bitmap)item.value));
			}
			else{
				post = combineByteArray(post, addPostString(item.key, item.value + ""));
			}
		}
		String eof = twoHyphens + boundary + twoHyphens + crlf;

		return combineByteArray(post, eof.getBytes());
	}

	private String convertToHttpRequestString(ETKeyValuePairList keyPairValuesList) throws UnsupportedEncodingException {
		if (keyPairValues == null) return "";

		String httpRequestString = "";
		// Keys are written unencoded and values are URL-encoded, joined by &. Example:
		// AppVersion=1.2 and name=a&b give AppVersion=1.2&name=a%26b.
		for (ETKeyValuePair item : keyPairValuesList) {
			if( item.value instanceof Bitmap || item.value instanceof File)
				continue ;
			if (httpRequestString.length() > 0) {
				httpRequestString += "&";
			}
			httpRequestString += item.key+ "=" + URLEncoder.encode(""+item.value, "UTF-8");

		}

		return httpRequestString;
	}

	/**
	 * Example: an a of length 3 and a b of length 2 give a 5-byte array, with b starting at index
	 * 3.
	 */
	private byte[] combineByteArray(byte[] a, byte[] b){
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}
}
