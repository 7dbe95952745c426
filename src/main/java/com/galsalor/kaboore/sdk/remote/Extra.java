/*
 * A free key and value carried by a request or a reply.
 */
package com.galsalor.kaboore.sdk.remote;

public class Extra {
  private String key = null;
  private String value = null;

  public String getKey() {
    return key;
  }
  public String getValue() {
    return value;
  }
}
