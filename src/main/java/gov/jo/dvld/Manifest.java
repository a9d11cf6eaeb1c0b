/*
 * Holds the app-scoped permission name as a compile-time string constant.
 */
package gov.jo.dvld;

public final class Manifest {
	public static final class permission {
		public static final java.lang.String C2D_MESSAGE = "gov.jo.dvld.permission.C2D_MESSAGE";
	}
}
