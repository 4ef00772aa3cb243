/*
 * Finds points where a series climbs back out of a dip below a threshold. The caller feeds points
 * in order through track. A value below the threshold opens a dip. The first later value at or
 * above it records its index with thresholdRecord. reset starts a fresh list, and getPairs returns
 * the live list itself.
 */
package com.zenbedex.widget.graph.library.helper;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class DipTracker {
  private boolean inDip = false;
  private List<Pair<Integer, Double>> pairs = new ArrayList<>();

  public void track(int index, double value, double threshold) {
    track(index, value, threshold, threshold);
  }

  public void reset() {
    inDip = false;
    pairs = new ArrayList<>();
  }

  /**
   * @param thresholdRecord 记录的阈值
   */
  public void track(int index, double value, double threshold,
                    double thresholdRecord) {
    // Example with threshold 3: values 5, 2, 6 at indexes 0 to 2 record only (2, 3.0).
    if (value < threshold) {
      inDip = true;
    } else {
      if (inDip) {
        // Only the first point after a dip is recorded, because inDip is cleared right after.
        pairs.add(Pair.create(index, thresholdRecord));
      }
      inDip = false;
    }
  }

  public List<Pair<Integer, Double>> getPairs() {
    return pairs;
  }
}
