package com;

import kotlinx.coroutines.CoroutineDispatcher;

public abstract class MainDispatcher extends CoroutineDispatcher {
	public abstract MainDispatcher getImmediate();

	/**
	 * Returns a name only for the main dispatcher or its immediate variant, and null for any other
	 * dispatcher.
	 */
	public final String describeMainDispatcher() {
		MainDispatcher main = CoroutineDispatchers.getMain();
		if (this == main) {
			return "Dispatchers.Main";
		}
		MainDispatcher immediate = null;
		try {
			immediate = main.getImmediate();
		} catch (UnsupportedOperationException e) {
			// The main dispatcher has no immediate variant.
		}
		if (this == immediate) {
			return "Dispatchers.Main.immediate";
		}
		return null;
	}

	@Override
	public CoroutineDispatcher limitedParallelism(int parallelism) {
		ParallelismChecks.checkParallelism(parallelism);
		return this;
	}
}
