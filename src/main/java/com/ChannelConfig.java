/*
 * Carries a flow together with a buffer capacity, a BufferOverflow strategy and a
 * CoroutineContext, as four public final fields set once by the constructor.
 */
package com;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public final class ChannelConfig {
   public final Flow flow;
   public final int capacity;
   public final BufferOverflow onBufferOverflow;
   public final CoroutineContext context;

   public ChannelConfig(Flow flow, int capacity, BufferOverflow onBufferOverflow, CoroutineContext context) {
      this.flow = flow;
      this.capacity = capacity;
      this.onBufferOverflow = onBufferOverflow;
      this.context = context;
   }
}
