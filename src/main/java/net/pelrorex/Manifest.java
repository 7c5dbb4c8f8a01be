/*
 * Holds the app's custom permission name as a string constant.
 */
package net.pelrorex;

public final class Manifest {
  public static final class permission {
    /** <p>Added permission for C2D_MESSAGE */
    public static final String C2D_MESSAGE = "net.pelrorex.permission.C2D_MESSAGE";
  }
}
