/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant.
 */
package prius.com.sipl;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="prius.com.sipl.permission.C2D_MESSAGE";
  }
}
