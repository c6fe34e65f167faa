/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com;

public abstract class AbstractMarker {
}
