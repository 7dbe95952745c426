/*
 * Holds the user name and password sent with a request; merge lets another instance override them.
 */
package com.galsalor.kaboore.sdk.remote;

public class Credentials implements Mergeable<Credentials>{
  private String user_name = null;
  private String password = null;
  
  
  public Credentials(){}

  @Override
  public void merge(Credentials merge){
    if (merge != null){
      this.user_name = (merge.user_name != null)? merge.user_name : this.user_name;
      this.password = (merge.password != null)? merge.password : this.password;
    }
  }
  
  public String getUser_name() {
    return user_name;
  }
  public void setUser_name(String username) {
    this.user_name = username;
  }
  
  public String getPassword() {
    return password;
  }
  public void setPassword(String password) {
    this.password = password;
  }
  
  
}
