/*
 * Declares an empty public class with only a public no-argument constructor.
 */
package com.zalsatia.driver;

public class DataBindingInfo {
  public DataBindingInfo() {
  }
}
