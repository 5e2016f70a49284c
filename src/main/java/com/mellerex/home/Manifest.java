/*
 * Holds permission name strings as constants in a nested permission class, so code can refer to
 * them without repeating the literals.
 */
package com.mellerex.home;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.mellerex.home.timchat.permission.C2D_MESSAGE";

    public static final String MESSAGE="com.mellerex.home.timchat.push.permission.MESSAGE";

    public static final String MIPUSH_RECEIVE="com.mellerex.home.timchat.permission.MIPUSH_RECEIVE";
  }
}
