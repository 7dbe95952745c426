package com.galsalor.kaboore.sdk.remote;

public interface RemoteProxyListener {
  public void onHandledRequest(Request request, Response response);
}
