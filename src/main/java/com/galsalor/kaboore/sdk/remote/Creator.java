/*
 * A creator of the API's catalogue, matched by id when replies are merged.
 */
package com.galsalor.kaboore.sdk.remote;

public class Creator implements Mergeable<Creator>{
  private String id = null;
  private String name = null;

  @Override
  public void merge(Creator merge){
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
