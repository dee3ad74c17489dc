/*
 * Holds two custom permission name strings as constants inside a nested permission class.
 */
package com.dorvatra.modulesapp;

public final class Manifest {
    public static final class permission {
	    //极光
	    public static final String JPUSH_MESSAGE ="com.dorvatra.modulesapp.permission.JPUSH_MESSAGE";
		public static final String RONG_ACCESS_RECEIVER="com.dorvatra.modulesapp.permission.RONG_ACCESS_RECEIVER";
    }
    public Manifest() {
    }

}
