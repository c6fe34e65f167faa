/*
 * Holds APP_ID as a compile-time int constant equal to 20.
 */
package com.dordeza;

public class Parameters {
	public final static int APP_ID = 20;
}
