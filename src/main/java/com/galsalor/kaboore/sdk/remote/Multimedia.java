/*
 * A video of the API's catalogue with the assets (encodings) it can be played from, matched by id
 * when replies are merged; merging adds the other's assets that this one lacks.
 */
package com.galsalor.kaboore.sdk.remote;

import java.util.ArrayList;
import java.util.List;

public class Multimedia implements Mergeable<Multimedia>{
  private String      id = null;
  private String      name = null;
  private List<Asset> assets = new ArrayList<Asset>();

  @Override
  public void merge(Multimedia merge){
    if (merge != null){
      this.name = (merge.name != null)? merge.name : this.name;
      for (Asset a : merge.assets){
        if (!this.assets.contains(a)) this.assets.add(a);
      }
    }
  }

  public String getId() {
    return id;
  }
  public String getName() {
    return name;
  }
  public List<Asset> getAssets() {
    return assets;
  }
}
