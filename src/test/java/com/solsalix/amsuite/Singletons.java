package com.solsalix.amsuite;

import java.lang.reflect.Field;

/** Test helper: drops the app's process-wide singletons, as a new process would start without them. */
final class Singletons {

	private Singletons() {
	}

	static void reset(Class<?>... types) throws IllegalAccessException {
		for (Class<?> type : types) {
			for (Field field : type.getDeclaredFields()) {
				if (field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}
}
