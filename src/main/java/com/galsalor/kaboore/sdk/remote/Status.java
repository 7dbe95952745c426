/*
 * Outcome of a call: success flag, error code (an Errors name) and its description. merge takes
 * the other's flag and its codes where it has them.
 */
package com.galsalor.kaboore.sdk.remote;

public class Status implements Mergeable<Status>{
  private boolean success = false;
  private String  code = null;
  private String  description = null;

  @Override
  public void merge(Status merge){
    if (merge != null){
      this.success = merge.success;
      this.code = (merge.code != null)? merge.code : this.code;
      this.description = (merge.description != null)? merge.description : this.description;
    }
  }

  public boolean isSuccess() {
    return success;
  }
  public void setSuccess(boolean success) {
    this.success = success;
  }
  public String getCode() {
    return code;
  }
  public void setCode(String code) {
    this.code = code;
  }
  public String getDescription() {
    return description;
  }
  public void setDescription(String description) {
    this.description = description;
  }
}
