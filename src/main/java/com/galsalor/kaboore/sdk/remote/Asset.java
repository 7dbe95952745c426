/*
 * One playable encoding of a multimedia: its encoder ("HLS", "H264", "video/mp4", ...) and URL.
 */
package com.galsalor.kaboore.sdk.remote;

public class Asset {
  private String encoder = null;
  private String url = null;

  public String getEncoder() {
    return encoder;
  }
  public String getUrl() {
    return url;
  }

  @Override
  public boolean equals(Object o){
    return (o instanceof Asset) && String.valueOf(url).equals(String.valueOf(((Asset) o).url))
        && String.valueOf(encoder).equals(String.valueOf(((Asset) o).encoder));
  }

  @Override
  public int hashCode(){
    return String.valueOf(url).hashCode();
  }
}
