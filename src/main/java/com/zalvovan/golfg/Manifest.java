package com.zalvovan.golfg;

/**
 * Holds permission names generated for this package.
 */
public final class Manifest {
	public static final class permission {
		/**
		 * The C2D_MESSAGE permission name must start with the application package.
		 */
		public static final String C2D_MESSAGE="com.zalvovan.golfg.permission.C2D_MESSAGE";
	}
}
