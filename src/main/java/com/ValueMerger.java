/*
 * Combines two MergeValue arguments into one result.
 */
package com;

public interface ValueMerger {
	public MergeValue merge(MergeValue versionValue, MergeValue atomValue);
}
