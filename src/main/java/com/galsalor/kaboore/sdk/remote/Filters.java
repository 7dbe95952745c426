/*
 * Narrows a listing to the items of one category, channel or creator; unset filters match all.
 * merge takes the other's filters where it has them.
 */
package com.galsalor.kaboore.sdk.remote;

public class Filters implements Mergeable<Filters>{
  private String category_id = null;
  private String channel_id = null;
  private String creator_id = null;

  @Override
  public void merge(Filters merge){
    if (merge != null){
      this.category_id = (merge.category_id != null)? merge.category_id : this.category_id;
      this.channel_id = (merge.channel_id != null)? merge.channel_id : this.channel_id;
      this.creator_id = (merge.creator_id != null)? merge.creator_id : this.creator_id;
    }
  }

  public String getCategory_id() {
    return category_id;
  }
  public void setCategory_id(String category_id) {
    this.category_id = category_id;
  }
  public String getChannel_id() {
    return channel_id;
  }
  public void setChannel_id(String channel_id) {
    this.channel_id = channel_id;
  }
  public String getCreator_id() {
    return creator_id;
  }
  public void setCreator_id(String creator_id) {
    this.creator_id = creator_id;
  }
}
