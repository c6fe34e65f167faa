/*
 * Reports whether a size is known and whether a given size is supported.
 */
package com;

public interface SizeConstraint {
    boolean isSizeKnown();

    boolean isSizeSupported(coil.size.u2bf size);
}
