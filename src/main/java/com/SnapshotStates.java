/*
 * Gathers Compose state helpers behind one class of static methods. Every method passes its
 * arguments straight to a single call, either in the Compose runtime's snapshot-flow and
 * produce-state parts or in StateFactories, MutationPolicies and DerivedStates, and returns that
 * call's result. The composable ones pass the caller's Composer and changed flags through
 * unchanged, so they must be called during composition like the functions they forward to.
 */
package com;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt__ProduceStateKt;
import androidx.compose.runtime.SnapshotStateKt__SnapshotFlowKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.coroutines.CoroutineContext;

public abstract class SnapshotStates {
   /**
    * Compose's collectAsState starts at initial and updates the returned state from flow on
    * context while it stays in composition.
    */
   public static final ReadableState collectAsState(DataFlow flow, Object initial, CoroutineContext context, Composer composer, int changed, int defaults) {
      return SnapshotStateKt__SnapshotFlowKt.collectAsState(flow, initial, context, composer, changed, defaults);
   }

   /**
    * For a state flow the flow's current value serves as the starting value, so no initial
    * argument is taken.
    */
   public static final ReadableState collectAsStateFlow(StateDataFlow flow, CoroutineContext context, Composer composer, int changed, int defaults) {
      return SnapshotStateKt__SnapshotFlowKt.collectAsState(flow, context, composer, changed, defaults);
   }

   public static final ReadableState derivedState(NullaryFunction calculation) {
      return DerivedStates.derive(calculation);
   }

   public static final SnapshotStateList mutableStateListOf() {
      return StateFactories.stateListOf();
   }

   public static final StateMap mutableStateMapOf() {
      return StateFactories.stateMapOf();
   }

   public static final WritableState mutableStateOf(Object value, MutationPolicy policy) {
      return StateFactories.stateOf(value, policy);
   }

   /**
    * defaults is a bitmask marking which arguments the callee replaces with their default values.
    */
   public static WritableState mutableStateOf$default(Object value, MutationPolicy policy, int defaults, Object marker) {
      return StateFactories.stateOfDefault(value, policy, defaults, marker);
   }

   public static final MutationPolicy neverEqualPolicy() {
      return MutationPolicies.neverPolicy();
   }

   public static final void observeState(UnaryFunction start, UnaryFunction done, NullaryFunction block) {
      DerivedStates.observeRecalculations(start, done, block);
   }

   /**
    * Compose's produceState starts at initialValue and relaunches producer whenever key1 or key2
    * changes.
    */
   public static final ReadableState produceState(Object initialValue, Object key1, Object key2, BinaryFunction producer, Composer composer, int changed) {
      return SnapshotStateKt__ProduceStateKt.produceState(initialValue, key1, key2, producer, composer, changed);
   }

   public static final MutationPolicy referentialEqualityPolicy() {
      return MutationPolicies.referentialPolicy();
   }

   public static final ReadableState rememberUpdatedState(Object value, Composer composer, int changed) {
      return StateFactories.rememberUpdated(value, composer, changed);
   }

   public static final MutationPolicy structuralEqualityPolicy() {
      return MutationPolicies.structuralPolicy();
   }

   /**
    * Compose's snapshotFlow emits block's result again when snapshot state read inside it changes.
    */
   public static final DataFlow snapshotFlow(NullaryFunction block) {
      return SnapshotStateKt__SnapshotFlowKt.snapshotFlow(block);
   }
}
