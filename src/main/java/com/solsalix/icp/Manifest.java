/*
 * Holds two permission name strings, each built by joining a shared prefix to the permission's
 * name.
 */
package com.solsalix.icp;

public final class Manifest {

	public static final class permission {
		public static final String MMOAUTH_CALLBACK = "com.ifeng.news2.permission." + "MMOAUTH_CALLBACK";
		public static final String MM_MESSAGE = "com.ifeng.news2.permission." + "MM_MESSAGE";
	}
}
