/*
 * Lets an object fold another instance of its type into itself.
 */
package com.galsalor.kaboore.sdk.remote;

public interface Mergeable<T> {
  void merge(T merge);
}
