/*
 * A campaign of the API's catalogue, matched by id when replies are merged.
 */
package com.galsalor.kaboore.sdk.remote;

public class Campaign implements Mergeable<Campaign>{
  private String id = null;
  private String name = null;

  @Override
  public void merge(Campaign merge){
    if (merge != null){
      this.name = (merge.name != null)? merge.name : this.name;
    }
  }

  public String getId() {
    return id;
  }
  public String getName() {
    return name;
  }
}
