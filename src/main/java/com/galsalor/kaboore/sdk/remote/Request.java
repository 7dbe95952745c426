/*
 * Holds the parameters of one API call. Gson serializes it field by field, so field names such as
 * app_key and session_key are the keys the server receives. RemoteProxy sets the action, fills in
 * a missing app key, package name or session key, and posts the JSON; async_mode decides whether
 * the call runs on a background task. merge combines two requests by taking the other's non-null
 * scalar values and merging the nested credentials and filters.
 */
package com.galsalor.kaboore.sdk.remote;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.Locale;

public class Request implements Mergeable<Request>{
  
  public static final String ACTION_GET_CATEGORIES  ="categories";
  public static final String ACTION_GET_CHANNELS    ="channels";
  public static final String ACTION_GET_CREATORS    ="creators";
  public static final String ACTION_GET_MULTIMEDIAS ="multimedias";
  public static final String ACTION_GET_CAMPAIGNS   ="campaigns";
  public static final String ACTION_AUTHORIZATION   ="authorization";
  
  /**
   * Defaults to the multimedias action; each RemoteProxy get method overwrites it.
   */
  private String              action             = ACTION_GET_MULTIMEDIAS;
  private String              app_key            = null;
  private String              app_secret_key;
  private String              bundle_id          = null;
  private String              package_name       = null;
  private String              session_key        = null;
  private String              video_id           = null;
  private boolean             async_mode         = false;
  /**
   * The default is the device serial, an underscore and a space, then the creation time in
   * milliseconds. Async replies copy this value back so they can be matched to their request.
   */
  private String              ref_id             = Build.SERIAL+"_ "+System.currentTimeMillis();
  /**
   * Language code of the device's default locale, for example "en".
   */
  private String              lang               = Locale.getDefault().getLanguage();
  private Credentials         credentials        = new Credentials();
  private Filters             filters            = new Filters();
  private List<Extra>         extras;
  
  @Override
  public void merge(Request merge){
    if (merge != null){
      this.action = (merge.action != null)? merge.action : this.action;
      this.app_key = (merge.app_key != null)? merge.app_key : this.app_key;
      this.app_secret_key = (merge.app_secret_key != null)? merge.app_secret_key : this.app_secret_key;
      this.bundle_id = (merge.bundle_id != null)? merge.bundle_id : this.bundle_id;
      this.session_key = (merge.session_key != null)? merge.session_key : this.session_key;
      this.package_name = (merge.package_name != null)? merge.package_name : this.package_name;
      this.lang = (merge.lang != null)? merge.lang : this.lang;
      this.video_id = (merge.video_id != null)? merge.video_id : this.video_id;
      this.ref_id = (merge.ref_id != null)? merge.ref_id : this.ref_id;
      
      this.credentials.merge(merge.credentials);
      this.filters.merge(merge.filters);
    }
  }
  
  public String getAction() {
    return action;
  }
  public void setAction(String action) {
    this.action = action;
  }
  public String getApp_key() {
    return app_key;
  }
  public void setApp_key(String appKEY) {
    this.app_key = appKEY;
  }
  public String getBundle_id() {
    return bundle_id;
  }
  public void setBundle_id(String bundleID) {
    this.bundle_id = bundleID;
  }
  public String getPackage_name() {
    return package_name;
  }
  public void setPackage_name(String packageName) {
    this.package_name = packageName;
  }
  public String getLang() {
    return lang;
  }
  public void setLang(String lang) {
    this.lang = lang;
  }
  public String getSession_key() {
    return session_key;
  }
  public void setSession_key(String session_key) {
    this.session_key = session_key;
  }
  public String getVideo_id() {
    return video_id;
  }
  public void setVideo_id(String video_id) {
    this.video_id = video_id;
  }
  public String getRef_id() {
    return ref_id;
  }
  public void setRef_id(String ref_id) {
    this.ref_id = ref_id;
  }

  public boolean isAsync_mode() {
    return async_mode;
  }
  public void setAsync_mode(boolean async_mode) {
    this.async_mode = async_mode;
  }
  public Credentials getCredentials() {
    return credentials;
  }
  public void setCredentials(Credentials credentials) {
    this.credentials = credentials;
  }
  public Filters getFilters() {
    return filters;
  }
  public void setFilters(Filters filters) {
    this.filters = filters;
  }

  public String getApp_secret_key() {
    return app_secret_key;
  }

  public void setApp_secret_key(String app_secret_key) {
    this.app_secret_key = app_secret_key;
  }

  public List<Extra> getExtras() {
    return extras;
  }

  public void setExtras(List<Extra> extras) {
    this.extras = extras;
  }

  @Override
  public String toString(){
    Gson gson = new Gson();
    return gson.toJson(this);
  }
  /**
   * Parses content as a Response, not as a Request. Malformed JSON yields a fresh Response marked
   * failed, and a null content passes on Gson's null result.
   */
  public static Response fromString(String content){
    Gson gson = new Gson();
    Response response = new Response();
    
    try{
      response = gson.fromJson(content, Response.class);
     
    }catch (JsonSyntaxException subEx){
      Log.w("[Response]", "[fromString] Exception :"+subEx.getLocalizedMessage());
      if (response==null) response = new Response();
      response.getStatus().setSuccess(false);
    }
    
    return response;
  }
}
