/*
 * Static boolean flags, all false by default, that switch on test behaviour for push, infographics
 * and breaking news.
 */
package com.dordeza.common;

public class ForTest {
	public static boolean PUSH_TEST = false;

	public static boolean INFOGRAPHICS_TEST = false;

	public static boolean BREAKINGNEWS_TEST = false;
}
