/*
 * Lists the error codes the SDK can report, each paired with the text that toString returns. For
 * most constants that text equals the constant's name. UNKNOWN and DEVICE_NOT_CONNECTED differ, so
 * name() and toString() cannot be swapped for each other.
 */
package com.galsalor.kaboore.sdk.remote;

public enum Errors {
  
  UNKNOWN                         ("ERROR_KNOW"),
  BAD_REQUEST                     ("BAD_REQUEST"),
  SESSION_KEY_NONVALID            ("SESSION_KEY_NONVALID"),
  USER_UNKNOWN_001                ("USER_UNKNOWN_001"),
  USER_UNKNOWN_002                ("USER_UNKNOWN_002"),
  APP_KEY_NOT_DEFINED             ("APP_KEY_NOT_DEFINED"),
  APP_KEY_NOT_REGISTERED          ("APP_KEY_NOT_REGISTERED"),
  ACTION_NOT_DEFINED              ("ACTION_NOT_DEFINED"),
  ACTION_NOT_VALID_AUTH           ("ACTION_NOT_VALID_AUTH"),
  APP_ID_NOT_DEFINED              ("APP_ID_NOT_DEFINED"),
  APP_ID_CONFUSED                 ("APP_ID_CONFUSED"),
  APP_PACKAGENAME_NOT_REGISTERED  ("APP_PACKAGENAME_NOT_REGISTERED"),
  APP_BUNDLEID_NOT_REGISTERED     ("APP_BUNDLEID_NOT_REGISTERED"),
  CREDENTIALS_EMPTY               ("CREDENTIALS_EMPTY"),
  CREDENTIALS_WRONG               ("CREDENTIALS_WRONG"),
  GET_CATEGORIES_ERROR            ("GET_CATEGORIES_ERROR"),
  GET_MULTIMEDIAS_ERROR           ("GET_MULTIMEDIAS_ERROR"),
  GET_CHANNELS_ERROR              ("GET_CHANNELS_ERROR"),
  WRONG_LENGTH                    ("WRONG_LENGTH"),
  DEVICE_NOT_CONNECTED            ("DEVICE NOT CONNECTED");

  
  private final String error; 

  /**
   * RemoteProxy puts name() into a status code and this text into the status description, so
   * changing the text changes only the description.
   */
  @Override
  public String toString(){
    return error;
  }
  
  Errors(String error) {
    this.error = error;
  }
}
