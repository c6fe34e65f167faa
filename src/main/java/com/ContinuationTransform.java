package com;

/**
 * Transform that maps a value to a new value within a TransformScope.
 */
public interface ContinuationTransform extends BaseTransform {
    Object transform(TransformScope scope, Object value);
}
