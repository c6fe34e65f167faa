/*
 * Base for main-thread coroutine dispatchers. describeMainDispatcher returns "Dispatchers.Main" or
 * "Dispatchers.Main.immediate" when this object is one of them, else null; a main dispatcher
 * without an immediate variant throws UnsupportedOperationException, which is ignored.
 * limitedParallelism validates the count and returns this dispatcher itself.
 */
package com;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.LimitedDispatcherKt;

public abstract class MainDispatcher extends CoroutineDispatcher {
	public abstract MainDispatcher getImmediate();

	public final String describeMainDispatcher() {
		MainCoroutineDispatcher main = Dispatchers.getMain();
		if ((CoroutineDispatcher) this == main) {
			return "Dispatchers.Main";
		}
		MainCoroutineDispatcher immediate = null;
		try {
			immediate = main.getImmediate();
		} catch (UnsupportedOperationException e) {
			// The main dispatcher has no immediate variant.
		}
		if ((CoroutineDispatcher) this == immediate) {
			return "Dispatchers.Main.immediate";
		}
		return null;
	}

	@Override
	public CoroutineDispatcher limitedParallelism(int parallelism) {
		LimitedDispatcherKt.checkParallelism(parallelism);
		return this;
	}
}
