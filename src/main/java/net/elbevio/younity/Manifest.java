/*
 * Exposes the app's C2D_MESSAGE permission name as a nested string constant.
 */
package net.elbevio.younity;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String C2D_MESSAGE= "net.elbevio.younity.permission.C2D_MESSAGE";
	}
}
