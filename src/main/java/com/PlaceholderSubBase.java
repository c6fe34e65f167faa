/*
 * Empty abstract type that adds nothing to PlaceholderRoot.
 */
package com;

public abstract class PlaceholderSubBase extends PlaceholderRoot {
}
