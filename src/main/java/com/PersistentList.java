/*
 * Declares a list type whose add, set and remove operations each return a PersistentList as their
 * result. Builder is a mutable List whose build() yields a PersistentList, for batches of changes.
 */
package com;

import java.util.Collection;
import java.util.List;

public interface PersistentList extends ImmutableListBase, PersistentCollectionBase {
   PersistentList addAt(int index, Object element);

   PersistentList addElement(Object element);

   PersistentList addAllElements(Collection elements);

   PersistentList.Builder builder();

   PersistentList removeElement(Object element);

   PersistentList removeAllElements(Collection elements);

   PersistentList setAt(int index, Object element);

   PersistentList removeAllMatching(UnaryFunction predicate);

   PersistentList removeAt(int index);

   public interface Builder extends List, Collection, CollectionBuilder, MutableListMarker {
      PersistentList build();
   }
}
