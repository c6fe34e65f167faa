/*
 * Holds the Flurry API key as a public static String that is not final, so it can be reassigned at
 * runtime.
 */
package com.dordeza.common;

public class Const {

	public static String FLURRY = "YOUR_FLURRY_API_KEY";

}
