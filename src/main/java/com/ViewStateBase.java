/*
 * Marker base class with no members, used as a common supertype.
 */
package com;

public abstract class ViewStateBase {
}
