/*
 * Carries a server reply: status, session and reference ids, and lists of channels, categories,
 * multimedias, creators, campaigns and extras, filled in by Gson from JSON. merge folds a later
 * reply into this one, matching list items by id, so partial results can be collected into one
 * object. toString sorts each multimedia's assets by encoder rank before serializing. fromString
 * parses a reply and turns malformed JSON into a failed Response.
 */
package com.galsalor.kaboore.sdk.remote;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Response implements Mergeable<Response>{
  
  private String          ref_id;
  private String          session_key;
  private String          video_id;
  private Status          status;
  private List<Channel>   channels;
  private List<Category>  categories;
  private List<Multimedia> multimedias;
  private List<Creator>   creators;
  private List<Extra>     extras;
  private List<Campaign>  campaigns;
  
  
  /**
   * Gson builds replies through this no-arg constructor, so fields missing from the JSON keep
   * these defaults: a fresh Status and empty lists, with campaigns and extras left null. The
   * default ref_id is "android_id_ " followed by the current time in milliseconds.
   */
  public Response(){
    this.ref_id = "android_id_ "+System.currentTimeMillis();
    this.session_key = null;
    this.video_id = null;
    this.status = new Status();
    this.channels = new java.util.ArrayList<Channel>();
    this.categories = new java.util.ArrayList<Category>();
    this.multimedias = new java.util.ArrayList<Multimedia>();
    this.creators = new java.util.ArrayList<Creator>();
  }
  
  
  @Override
  public void merge(Response merge){
    if (merge != null){
      
      this.session_key = (merge.session_key != null)? merge.session_key : this.session_key;
      this.ref_id = (merge.ref_id != null)? merge.ref_id : this.ref_id;
      this.video_id = (merge.video_id != null)? merge.video_id : this.video_id;
      this.status.merge(merge.status);
      
      for (Channel c : merge.channels){
        boolean found = false;
        for (int i = 0; i < this.channels.size(); i++){
          if (this.channels.get(i).getId().equalsIgnoreCase(c.getId())){
            this.channels.get(i).merge(c);
            found = true;
            break;
          }
        }
        if (!found) this.channels.add(c);
      }
      for (Category c : merge.categories){
        boolean found = false;
        for (int i = 0; i < this.categories.size(); i++){
          if (this.categories.get(i).getId().equalsIgnoreCase(c.getId())){
            this.categories.get(i).merge(c);
            found = true;
            break;
          }
        }
        if (!found) this.categories.add(c);
      }
      // campaigns is not initialised by the constructor
      if (merge.campaigns != null){
        if (this.campaigns == null) this.campaigns = new ArrayList<Campaign>();
        for (Campaign c : merge.campaigns){
          boolean found = false;
          for (int i = 0; i < this.campaigns.size(); i++){
            if (this.campaigns.get(i).getId().equalsIgnoreCase(c.getId())){
              this.campaigns.get(i).merge(c);
              found = true;
              break;
            }
          }
          if (!found) this.campaigns.add(c);
        }
      }
      for (Multimedia c : merge.multimedias){
        boolean found = false;
        for (int i = 0; i < this.multimedias.size(); i++){
          if (this.multimedias.get(i).getId().equalsIgnoreCase(c.getId())){
            this.multimedias.get(i).merge(c);
            found = true;
            break;
          }
        }
        if (!found) this.multimedias.add(c);
      }
      for (Creator c : merge.creators){
        boolean found = false;
        for (int i = 0; i < this.creators.size(); i++){
          if (this.creators.get(i).getId().equalsIgnoreCase(c.getId())){
            this.creators.get(i).merge(c);
            found = true;
            break;
          }
        }
        if (!found) this.creators.add(c);
      }
    }
  }
  
  public String getSession_key() {
    return session_key;
  }


  public void setSession_key(String session_key) {
    this.session_key = session_key;
  }


  public String getRef_id() {
    return ref_id;
  }


  public void setRef_id(String ref_id) {
    this.ref_id = ref_id;
  }


  public String getVideo_id() {
    return video_id;
  }


  public void setVideo_id(String video_id) {
    this.video_id = video_id;
  }


  public Status getStatus() {
    return status;
  }


  public void setStatus(Status status) {
    this.status = status;
  }


  public List<Channel> getChannels() {
    return channels;
  }


  public void setChannels(List<Channel> channels) {
    this.channels = channels;
  }


  public List<Category> getCategories() {
    return categories;
  }


  public void setCategories(List<Category> categories) {
    this.categories = categories;
  }


  public List<Multimedia> getMultimedias() {
    return multimedias;
  }


  public void setMultimedias(List<Multimedia> multimedias) {
    this.multimedias = multimedias;
  }

  
  
  public List<Creator> getCreators() {
    return creators;
  }


  public void setCreators(List<Creator> creators) {
    this.creators = creators;
  }

  
  
  public List<Campaign> getCampaigns() {
    return campaigns;
  }


  public void setCampaigns(List<Campaign> campaigns) {
    this.campaigns = campaigns;
  }

  @Override
  public String toString(){
    // Sorting rewrites each multimedia's asset list in place, so calling toString changes the
    // order that later readers of those lists see.
    for(int i = 0; i< this.getMultimedias().size(); i++){
      Collections.sort(this.getMultimedias().get(i).getAssets(),new AssetComparator());
    }
    Gson gson = new Gson();
    return gson.toJson(this);
  }
  
  /**
   * On malformed JSON, response still holds the fresh instance, because the failed assignment
   * never took place, and it is marked failed.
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
  public List<Extra> getExtras() {
    return extras;
  }

  public void setExtras(List<Extra> extras) {
    this.extras = extras;
  }
  
  // Orders assets by encoder rank, highest first (HLS, H264, video/mp4, others)
  private class AssetComparator implements Comparator<Asset>{
    @Override
    public int compare(Asset lhs, Asset rhs) {
      int i_lhs = 0;
      if (lhs.getEncoder().equalsIgnoreCase("video/mp4")) i_lhs = 1;
      else if (lhs.getEncoder().equalsIgnoreCase("H264")) i_lhs = 2;
      else if (lhs.getEncoder().equalsIgnoreCase("HLS")) i_lhs = 3;

      int i_rhs = 0;
      if (rhs.getEncoder().equalsIgnoreCase("video/mp4")) i_rhs = 1;
      else if (rhs.getEncoder().equalsIgnoreCase("H264")) i_rhs = 2;
      else if (rhs.getEncoder().equalsIgnoreCase("HLS")) i_rhs = 3;
      
      if (i_lhs != i_rhs)
        return (i_lhs > i_rhs)? - 1 : 1;
        
      return 0;
    }
  }

}
