/*
 * Builds kotlinx Flows: asFlow hands a suspending block to the flow builder, and flowOf emits one
 * value per collection, returning COROUTINE_SUSPENDED when emit suspends so the caller resumes
 * later, else Unit.
 */
package com;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public abstract class FlowKt {
	public static final Flow asFlow(Function2 block) {
		return kotlinx.coroutines.flow.FlowKt.flow(block);
	}

	public static final Flow flowOf(final Object value) {
		return new Flow() {
			@Override
			public Object collect(FlowCollector collector, Continuation continuation) {
				Object result = collector.emit(value, continuation);
				if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
					return result;
				}
				return Unit.INSTANCE;
			}
		};
	}
}
