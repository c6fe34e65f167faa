package com;

/**
 * A {@link ParentNode} whose bounds are taken from another node, if one is given.
 */
public final class ChainedRangeNode extends ParentNode {
  /**
   * A null interval passes null bounds to ParentNode.
   */
  public ChainedRangeNode(int existingId, int contentStart, ParentNode interval) {
    super(existingId, contentStart, interval == null ? null : interval.getBounds());
  }

  /**
   * This node is never expandable.
   */
  @Override
  public boolean isExpandable() {
    return false;
  }
}
