/*
 * Exposes an integer count that can be read, overwritten or reset.
 */
package com;

public interface Counter {
   int getCount();

   void reset();

   void setCount(int count);
}
