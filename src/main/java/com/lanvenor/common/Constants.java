/*
 * Names the stored send-flag setting key and its two values, where 0 means sending is on and 1
 * means off.
 */
package com.lanvenor.common;

public class Constants {

	public class Settings {

		public class sendFlagValues {
			public static final int ON = 0;
			public static final int OFF = 1;
		}
		
		public class Key {
			public static final String SEND_FLAG = "sendFlag";
		}
	}
}
