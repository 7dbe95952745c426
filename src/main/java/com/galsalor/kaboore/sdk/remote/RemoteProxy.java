/*
 * Sends actions to a remote Api endpoint as a form-encoded JSON request and parses the JSON reply
 * into a Response. Each public get method stamps its action on a Request (a new one when given
 * null), fills in defaults through populateRequest and hands the request to handleRequest.
 * handleRequest checks connectivity first. It then either posts synchronously and returns the
 * parsed reply, or, in async mode, returns an immediate success and repeats the call on an
 * AsyncTask whose result goes to the registered listeners. The session key from a successful
 * authorization is kept and added to later requests.
 */
package com.galsalor.kaboore.sdk.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

public class RemoteProxy{
  
  /**
   * One Gson instance serializes outgoing requests and parses replies.
   */
  private Gson gson = null;
  private HttpClient httpClient = null;
  private BasicHttpContext httpContext = null; 
  private String url = null;
  private String method = null;
  /**
   * App key put on any request that has none.
   */
  private String token = null;
  /**
   * Null until getSession succeeds; populateRequest copies it into requests that have no session
   * key.
   */
  private String session = null;
  private Context context = null;
  private long cacheTimeout = 86400000L;
  private List<RemoteProxyListener> listeners;
  
  
  public RemoteProxy(Context context, String url, String token){
    Log.d("[RemoteProxy]", "[RemoteProxy] Entering method");
    this.context = context;
    // The base URL loses any "/Api" and method supplies it again, so both "base/Api" and "base"
    // end up posting to "base/Api".
    this.url = url.replace("/Api", "");
    this.method = "Api";
    this.token = token;
    this.gson = new Gson();
    this.listeners = new ArrayList<RemoteProxyListener>();
    
    HttpParams httpParams = new BasicHttpParams();
    // Connect and read timeouts of 10000 ms, that is 10 seconds, for the httpClient field.
    HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
    HttpConnectionParams.setSoTimeout(httpParams, 10000);
    
    this.httpClient = new DefaultHttpClient(httpParams);
    this.httpContext = new BasicHttpContext();
  }
  public void addListener(RemoteProxyListener listener){
    
    // Duplicates are ignored, so a listener is notified once per finished async request.
    if (!this.listeners.contains(listener))
      this.listeners.add(listener);
  }
  public void removeListener(RemoteProxyListener listener){
    
    if (this.listeners.contains(listener))
      this.listeners.remove(listener);
  }

  /**
   * As in the other get methods, the caller's request is changed in place: its action is
   * overwritten and defaults are filled in before sending.
   */
  public Response getCategories(Request inputRequest){
    Log.d("[RemoteProxy]", "[getCategories] Entering method");
    Request r = (inputRequest==null)? new Request() : inputRequest;
    
    r.setAction(Request.ACTION_GET_CATEGORIES);
    this.populateRequest(r);
    
    return this.handleRequest(r);
  }
  public Response getCampaigns(Request inputRequest){
    Log.d("[RemoteProxy]", "[getCampaigns] Entering method");
    Request r = (inputRequest==null)? new Request() : inputRequest;
    
    r.setAction(Request.ACTION_GET_CAMPAIGNS);
    this.populateRequest(r);
    
    return this.handleRequest(r);
  }
  public Response getChannels(Request inputRequest){
    Log.d("[RemoteProxy]", "[getChannels] Entering method");
    Request r = (inputRequest==null)? new Request() : inputRequest;
    
    r.setAction(Request.ACTION_GET_CHANNELS);
    this.populateRequest(r);
    
    return this.handleRequest(r);
  }
  public Response getCreators(Request inputRequest){
    Log.d("[RemoteProxy]", "[getCreators] Entering method");
    Request r = (inputRequest==null)? new Request() : inputRequest;
    
    r.setAction(Request.ACTION_GET_CREATORS);
    this.populateRequest(r);
    
    return this.handleRequest(r);
  }
  public Response getMultimedias(Request inputRequest){
    Log.d("[RemoteProxy]", "[getMultimedias] Entering method");
    Request r = (inputRequest==null)? new Request() : inputRequest;
    
    r.setAction(Request.ACTION_GET_MULTIMEDIAS);
    this.populateRequest(r);
    
    return this.handleRequest(r);
  }
  public Response getSession(Request inputRequest){
    Log.d("[RemoteProxy]", "[getSession] Entering method");
    Request r = (inputRequest==null)? new Request() : inputRequest;
    
    r.setAction(Request.ACTION_AUTHORIZATION);
    this.populateRequest(r);
    Response resp = this.handleRequest(r);
    // A successful reply stores its session key for later requests. In async mode the immediate
    // reply only echoes the request's own session key, so that value is the one stored.
    if (resp.getStatus().isSuccess())
      this.session = resp.getSession_key();
    return resp;
  }

  
  
  /**
   * Fills the app key, package name and session key only where the request leaves them null, so
   * values set by the caller win. bundle_id is cleared on every call.
   */
  private void populateRequest(Request r){
    if (r.getApp_key() == null) r.setApp_key(this.token);
    if (r.getPackage_name() == null) r.setPackage_name(this.context.getPackageName());
    if (r.getSession_key() == null) r.setSession_key(this.session);
    r.setBundle_id(null);
  }
  
  /**
   * Returns the parsed reply, a failed Response when the body is absent or unparsable, or a
   * DEVICE_NOT_CONNECTED failure when the device is offline.
   */
  private Response handleRequest(Request rqt){

    Response response = new Response();
    
    try {
      if (this.isDeviceInternetConnected()){
        
        // Async mode answers at once with a success carrying the request's session key and ref_id.
        // The real reply arrives later through the listeners and can be matched to this one by
        // ref_id.
        if (rqt.isAsync_mode()){
          response.setSession_key(rqt.getSession_key());
          response.setRef_id(rqt.getRef_id());
          response.getStatus().setSuccess(true);

          // The task receives this same Request object, so any change the caller makes before the
          // task runs affects what is sent.
          new HandleRequestTask().execute(rqt);
        }else{

          Hashtable<String, String> params = new Hashtable<String, String>();
          // Both values are the Gson JSON of the request, since Request.toString serializes the
          // request the same way. The overload removes the hash entry before posting, so only
          // p_request is sent.
          params.put("p_request", gson.toJson(rqt));
          params.put("p_request_hash", rqt.toString());

          // Returns null when the HTTP call fails, and the null check below turns that into a
          // failed Response.
          String message = this.handleRequest(this.url,this.method, params);
  
          response = gson.fromJson(message, Response.class);
          // no body (e.g. the request failed) yields no response object
          if (response==null){
            response = new Response();
            response.getStatus().setSuccess(false);
          }
          
        }
      }else{
        response.getStatus().setSuccess(false);
        // The code gets the constant's name while the description gets its display text, which for
        // this constant contains spaces.
        response.getStatus().setCode(Errors.DEVICE_NOT_CONNECTED.name());
        response.getStatus().setDescription(Errors.DEVICE_NOT_CONNECTED.toString());

      }
      
    } catch (JsonSyntaxException ex) {
      // Only JSON parse errors are caught here. response still holds the Response created above,
      // because the failed fromJson assignment never took place.
      Log.w("[RemoteProxy]", "[handleRequest] Exception :"+ex.getLocalizedMessage());
      if (response==null) response = new Response();
      response.getStatus().setSuccess(false);
    }

    return response;
  }
  /**
   * Posts params as a URL-encoded form to url/servlet and returns the whole body as one string, or
   * null after logging any exception.
   */
  private String handleRequest(String url, String servlet, Hashtable<String,String> params){
    String rst =null;
    HttpClient httpclient = null;
    try{
      // Removing the entry changes the caller's table.
      params.remove("p_request_hash");
      
      // A client of its own per call, with the timeouts set up on the httpClient field.
      httpclient = new DefaultHttpClient(this.httpClient.getParams());
      HttpPost httpPost = new HttpPost(url + "/" + servlet);
      
      httpPost.addHeader("Content-type", "application/x-www-form-urlencoded");
      List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
      for(String key : params.keySet()){
        BasicNameValuePair nameValuePair = new BasicNameValuePair(key, params.get(key));
        nameValuePairList.add(nameValuePair);
      }
      UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairList);
      entity.setContentEncoding("UTF-8");
      entity.setContentType("application/json");
      httpPost.setEntity(entity);
      
      HttpResponse response = httpclient.execute(httpPost);
      
      InputStream instream = response.getEntity().getContent();
      InputStreamReader isr = new InputStreamReader(instream);
      BufferedReader reader = new BufferedReader(isr);
      StringBuilder sb = new StringBuilder();
      String bufferedStrChunk = null;
      // readLine drops line breaks, so the body is joined into a single line, which JSON parsing
      // does not mind.
      while ((bufferedStrChunk = reader.readLine()) != null) {
        sb.append(bufferedStrChunk);
      }
      rst = sb.toString();
      
    } catch (Exception e) {
      Log.e("[RemoteProxy]", "[handleRequest] Error processing request -> "+e.getLocalizedMessage());
      Log.d("[RemoteProxy]", "[handleRequest] Error processing request url: "+url + "/" + servlet);
      // parameter values carry keys and credentials, so only their names are logged
      for(String key : params.keySet()){
        Log.d("[RemoteProxy]", "[handleRequest]    * With param '"+key+"'");
      }
    } finally {
      // closes the call's connection, whether or not the body was read to the end
      if (httpclient != null) httpclient.getConnectionManager().shutdown();
    }
    
    return rst;
  }
  
  /**
   * True only when an active network exists and reports itself connected; getActiveNetworkInfo
   * returns null when there is no active network.
   */
  private boolean isDeviceInternetConnected(){
      ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE); 
      NetworkInfo netInfo = cm.getActiveNetworkInfo();     
      if (netInfo != null && netInfo.isConnected()) {
          return true;
      }
      
      return false;
  }
  private boolean isWIFIConnectionActive(){
    ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    if (wifiNetwork != null && wifiNetwork.isConnected()) {
        return true;
    }
    
    return false;
  }
  
  /**
   * Runs one request off the main thread and hands its result to every listener in onPostExecute,
   * which AsyncTask runs on the main thread.
   */
  private class HandleRequestTask extends AsyncTask<Request, Void, Response>{
    
    private Request request;
    protected Response doInBackground(Request... input) {
      Response response = null;

      if (input.length == 0) this.cancel(true); 
      this.request = input[0];
      
      // run the request synchronously on this worker thread
      this.request.setAsync_mode(false);
      // Any exception from the synchronous path becomes a failed Response whose code is the
      // exception's simple class name and whose description is its message.
      try {
        response = handleRequest(this.request);
      } catch (Exception ex) {
        Log.w("[RemoteProxy::HandleRequestTask]", "[doInBackground] Exception :"+ex.getLocalizedMessage());
        response = new Response();
        response.getStatus().setSuccess(false);
        response.getStatus().setCode(ex.getClass().getSimpleName());
        response.getStatus().setDescription(ex.getLocalizedMessage() );
      }
      // Restores async mode so the request handed to listeners looks as the caller sent it.
      this.request.setAsync_mode(true);

      // Copies the request's ref_id onto the reply so listeners can pair it with the immediate
      // response, which carried the same ref_id.
      response.setRef_id(this.request.getRef_id());
      return response;
    }

    
    @Override
    protected void onPostExecute(Response result) {
      super.onPostExecute(result);
      
      // A copy, so a listener may remove itself while the result is handed round.
      for (RemoteProxyListener listener: new ArrayList<RemoteProxyListener>(listeners)){
        try{
          // Each listener is isolated: its exception is logged and the remaining listeners still
          // get the result.
          listener.onHandledRequest(this.request, result);
        }catch (Exception ex){
          Log.w("[RemoteProxy::HandleRequestTask]", "[onPostExecute] Exception :"+ex.getLocalizedMessage());
        }
      }
    }
  }
}
