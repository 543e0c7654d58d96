package com.ixnonex.com;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
