/*
 * Looks up the host app's resources by name at run time. It uses getIdentifier for ids and
 * reflection on the package's R$styleable class for styleable arrays and indexes.
 */
package com.lanrelio.ybtpay.util;

import java.lang.reflect.Field;

import android.content.Context;

public class ResourceUtil {

	public static int getResourceId(Context context, String name, String defType) {
		int resourceId = 0;
		try {
			String pkgName = context.getPackageName();	
			// getIdentifier yields 0 when nothing matches, the same value returned after an
			// exception.
			resourceId = context.getResources().getIdentifier(name, defType, pkgName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resourceId;
	}
	
	public static final int[] getStyleableArray(Context context, String key) {
		try {
			if(context == null) {
				return null;
			}
			String pkgName = context.getPackageName();
			// The class is resolved from the package name, so a missing class or field returns
			// null here and 0 in getStyleableInt.
			Field field = Class.forName(pkgName + ".R$styleable").getDeclaredField(key);
			return (int[]) field.get(null);
		} catch (Throwable ignored) {
		}
		return null;
	}

	public static final int getStyleableInt(Context context, String key) {
		try {
			if(context == null) {
				return 0;
			}
			String pkgName = context.getPackageName();
			Field field = Class.forName(pkgName + ".R$styleable").getDeclaredField(key);
			return (Integer) field.get(null);
		} catch (Throwable ignored) {
		}
		return 0;
	}
}
