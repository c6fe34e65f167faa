/*
 * Holds the URI scheme that Notification uses for article links.
 */
package ua.com.belrolia.common;

public class ShemeUtil {
	public static String SHEME = "ua.com.belrolia";
}
