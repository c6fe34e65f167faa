/*
 * Supplies a string key on request from whatever implements it.
 */
package com;

public interface KeyProvider {
   String getKey();
}
