/*
 * Holds the name of the app's custom JPUSH_MESSAGE permission as a string constant.
 */
package com.norsavel.chilema;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.norsavel.chilema.permission.JPUSH_MESSAGE";
  }
}
