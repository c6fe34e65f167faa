package com;

public abstract class FlowKt {
	public static final Flow asFlow(TwoArgFunction block) {
		return new SafeFlow(block);
	}

	/**
	 * A flow that emits exactly one value per collection.
	 */
	public static final Flow flowOf(final Object value) {
		return new Flow() {
			@Override
			public Object collect(FlowCollector collector, Continuation continuation) {
				Object result = collector.emit(value, continuation);
				// The suspension marker is passed up so the collector can resume later.
				if (result == CoroutineIntrinsics.getCoroutineSuspended()) {
					return result;
				}
				return UnitValue.INSTANCE;
			}
		};
	}
}
