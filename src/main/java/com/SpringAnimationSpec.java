/*
 * Spring animation spec that stores a damping ratio and stiffness and answers each duration,
 * value, velocity and infinity query by forwarding it to one FloatVectorizedSpec. That delegate
 * wraps a VectorAnimations instance. The instance is either passed in directly or built by
 * SpringAnimationsFactory from a visibility threshold and the same two numbers in the second
 * constructor. Both constructors end in the first one, so springSpec is always set.
 */
package com;

public final class SpringAnimationSpec implements VectorizedSpec {
    public final float dampingRatio;
    public final float stiffness;
    /**
     * The single delegate for all five queries; it is final and set only in the first constructor.
     */
    public final FloatVectorizedSpec springSpec;

    public SpringAnimationSpec(float f, float f2, VectorAnimations animations) {
        this.dampingRatio = f;
        this.stiffness = f2;
        this.springSpec = new FloatVectorizedSpec(animations);
    }

    public SpringAnimationSpec(float f, float f2, AnimVector visibilityThreshold) {
        // The factory takes the threshold first, then the damping ratio f, then the stiffness f2;
        // this differs from this constructor's order.
        this(f, f2, SpringAnimationsFactory.createSpringAnimations(visibilityThreshold, f, f2));
    }

    @Override
    public long getDurationNanos(AnimVector initialValue, AnimVector targetValue, AnimVector initialVelocity) {
        // Each of the four vector queries checks its three vector arguments by name before
        // delegating. isInfinite has no arguments to check.
        NullChecks.checkNotNullParameter(initialValue, "initialValue");
        NullChecks.checkNotNullParameter(targetValue, "targetValue");
        NullChecks.checkNotNullParameter(initialVelocity, "initialVelocity");
        return this.springSpec.getDurationNanos(initialValue, targetValue, initialVelocity);
    }

    @Override
    public AnimVector getEndVelocity(AnimVector initialValue, AnimVector targetValue, AnimVector initialVelocity) {
        NullChecks.checkNotNullParameter(initialValue, "initialValue");
        NullChecks.checkNotNullParameter(targetValue, "targetValue");
        NullChecks.checkNotNullParameter(initialVelocity, "initialVelocity");
        return this.springSpec.getEndVelocity(initialValue, targetValue, initialVelocity);
    }

    @Override
    public AnimVector getValueFromNanos(long j, AnimVector initialValue, AnimVector targetValue, AnimVector initialVelocity) {
        NullChecks.checkNotNullParameter(initialValue, "initialValue");
        NullChecks.checkNotNullParameter(targetValue, "targetValue");
        NullChecks.checkNotNullParameter(initialVelocity, "initialVelocity");
        return this.springSpec.getValueFromNanos(j, initialValue, targetValue, initialVelocity);
    }

    @Override
    public AnimVector getVelocityFromNanos(long j, AnimVector initialValue, AnimVector targetValue, AnimVector initialVelocity) {
        NullChecks.checkNotNullParameter(initialValue, "initialValue");
        NullChecks.checkNotNullParameter(targetValue, "targetValue");
        NullChecks.checkNotNullParameter(initialVelocity, "initialVelocity");
        return this.springSpec.getVelocityFromNanos(j, initialValue, targetValue, initialVelocity);
    }

    @Override
    public boolean isInfinite() {
        return this.springSpec.isInfinite();
    }
}
