/*
 * Holds the push-message permission name as a compile-time constant.
 */
package com.calvovo.jielema;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.yanbian.zmkuaijie.permission.JPUSH_MESSAGE";
  }
}
