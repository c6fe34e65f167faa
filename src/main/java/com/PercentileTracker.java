/*
 * Keeps a sliding window of weighted float samples whose total weight never exceeds maxWeight, and
 * answers weighted percentile queries over it. addSample appends in insertion order and trims
 * weight from the oldest samples, while getPercentile reorders the same list by value and walks
 * the cumulative weights. sortMode records which of the two orders the list is in, so consecutive
 * calls of the same kind skip re-sorting. Trimmed Sample objects go into a small pool and are
 * reused by later additions.
 */
package com;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PercentileTracker {
   public final int maxWeight;
   public final ArrayList samples;
   /**
    * Holds up to five spent Sample objects; recycledCount is the number in use, and slots from
    * that count upward are free.
    */
   public final PercentileTracker.Sample[] recycledSamples;
   public int recycledCount;
   /**
    * -1 means unknown order, 1 means sorted by insertion index and 0 means sorted by value.
    */
   public int sortMode;
   public int totalWeight;
   public int nextIndex;
   /**
    * Subtracting indices is enough because they start at 0 and only increase.
    */
   public static final Comparator byIndex = (Comparator<Sample>) (first, second) -> first.index - second.index;
   public static final Comparator byValue = (Comparator<Sample>) (first, second) -> Float.compare(first.value, second.value);

   public PercentileTracker(int maxWeight) {
      this.maxWeight = maxWeight;
      this.recycledSamples = new PercentileTracker.Sample[5];
      this.samples = new ArrayList();
      this.sortMode = -1;
   }

   public void addSample(int weight, float value) {
      // Oldest-first order is needed so that get(0) in the trimming loop is the oldest sample.
      this.sortByIndex();
      PercentileTracker.Sample sample;
      if (this.recycledCount > 0) {
         PercentileTracker.Sample[] recycled = this.recycledSamples;
         int lastRecycled = this.recycledCount - 1;
         this.recycledCount = lastRecycled;
         sample = recycled[lastRecycled];
      } else {
         sample = new PercentileTracker.Sample();
      }

      sample.index = this.nextIndex++;
      sample.weight = weight;
      sample.value = value;
      this.samples.add(sample);
      this.totalWeight += weight;

      // drop or shrink the oldest samples until the total weight fits again
      while(this.totalWeight > this.maxWeight) {
         // Example: maxWeight 10, then weights 6 and 7 are added; the total is 13 and the excess
         // is 3, so the weight-6 sample shrinks to 3 and the total becomes 10.
         int excessWeight = this.totalWeight - this.maxWeight;
         sample = (PercentileTracker.Sample)this.samples.get(0);
         if (sample.weight <= excessWeight) {
            this.totalWeight -= sample.weight;
            this.samples.remove(0);
            // Once the pool holds five samples, further removed samples are dropped instead of
            // pooled.
            if (this.recycledCount < 5) {
               PercentileTracker.Sample[] recycled = this.recycledSamples;
               int freeSlot = this.recycledCount++;
               recycled[freeSlot] = sample;
            }
         } else {
            sample.weight -= excessWeight;
            this.totalWeight -= excessWeight;
         }
      }

   }

   public final void sortByIndex() {
      if (this.sortMode != 1) {
         Collections.sort(this.samples, byIndex);
         this.sortMode = 1;
      }

   }

   public final void sortByValue() {
      if (this.sortMode != 0) {
         Collections.sort(this.samples, byValue);
         this.sortMode = 0;
      }

   }

   public float getPercentile(float percentile) {
      this.sortByValue();
      // Example: values 1.0 (weight 3) and 2.0 (weight 7) with percentile 0.5 give a target of 5;
      // the cumulative weight is 3 and then 10, so 2.0 is returned.
      float desiredWeight = percentile * (float)this.totalWeight;
      int accumulatedWeight = 0;

      for(int i = 0; i < this.samples.size(); ++i) {
         PercentileTracker.Sample sample = (PercentileTracker.Sample)this.samples.get(i);
         accumulatedWeight += sample.weight;
         if ((float)accumulatedWeight >= desiredWeight) {
            return sample.value;
         }
      }

      // Reached when the list is empty, which gives NaN, or when the target exceeds the total, as
      // with a percentile above 1; the largest value is then returned.
      if (this.samples.isEmpty()) {
         return Float.NaN;
      } else {
         return ((PercentileTracker.Sample)this.samples.get(this.samples.size() - 1)).value;
      }
   }

   /**
    * The recycle pool keeps its contents, and cleared samples are not added to it.
    */
   public void reset() {
      this.samples.clear();
      this.sortMode = -1;
      this.nextIndex = 0;
      this.totalWeight = 0;
   }

   public static class Sample {
      public int index;
      public int weight;
      public float value;
   }
}
