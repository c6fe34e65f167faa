/*
 * Declares a check on a list and a call that applies a list to a ListTarget.
 */
package com;

import java.util.List;

public interface ListHandler {
   boolean canHandle(List items);

   void handle(ListTarget target, List items);
}
