/*
 * Holds chart settings as one eager singleton, backed by CacheHelper key-value storage. getRanges
 * reads a per-mode int array from the memory cache. If the cache has none, it uses the stored
 * comma-separated string, and if that is empty, the built-in defaults. setRanges checks the array
 * length for its mode, then updates both the cache and storage. Per-content default values are
 * loaded from storage once, when the instance is built, and setDefault keeps memory and storage in
 * step. The remaining getters and setters pass straight through to fixed CacheHelper keys.
 */
package com.zenbedex.widget.graph.library.helper;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.zenbedex.R;
import com.zenbedex.widget.graph.library.entity.GraphKeys;
import cn.belnorex.utils.NumberUtils;

import java.util.Arrays;

public class DisplaySettings {

  /**
   * Filled lazily by getRanges and directly by setRanges, keyed by mode.
   */
  private final SparseArray<int[]> cachedRanges = new SparseArray<>();
  private final SparseIntArray defaults;

  private DisplaySettings() {
    defaults = createDefaults();
  }

  /**
   * Created when the class loads, so createDefaults reads storage at that moment.
   */
  private static final DisplaySettings INSTANCE = new DisplaySettings();

  public static DisplaySettings getInstance() {
    return INSTANCE;
  }

  /**
   * Any mode other than 1 to 6 gets an empty array.
   */
  public int[] defaultRanges(int mode) {
    switch (mode) {
      case 1:
        return new int[]{
            5, 10, 20, 30, 60,
        };
      case 2:
        return new int[]{
            5, 10, 20
        };
      case 5:
        return new int[]{
            9, 3, 3
        };
      case 4:
        return new int[]{
            20, 2
        };
      case 3:
        return new int[]{
            12, 26, 9
        };
      case 6:
        return new int[]{
            6, 12, 24
        };
    }
    return new int[0];
  }

  // 模式 1、2 的参数排序并去重
  public int[] sortedRanges(int mode) {
    int[] ranges = getRanges(mode);
    switch (mode) {
      case 1:
      case 2:
        Arrays.sort(ranges);
        int[] a_ranges = new int[ranges.length];
        a_ranges[0] = ranges[0];
        // j indexes the last unique value kept. For example, stored "20,5,10,5" sorts to 5,5,10,20
        // and comes back as 5,10,20.
        int j = 0;
        for (int i = 1; i < ranges.length; i++) {
          if (a_ranges[j] != ranges[i]) {
            a_ranges[++j] = ranges[i];
          }
        }
        return Arrays.copyOf(a_ranges, j + 1);
    }
    return ranges;
  }

  public int[] getRanges(int mode) {

    int[] ranges = cachedRanges.get(mode);
    if (ranges == null) {
      // An empty stored string falls back to defaultRanges. Parts that fail to parse become 0.
      String sRanges = CacheHelper.get(GraphKeys.indicatorKey(mode), "");
      if (!TextUtils.isEmpty(sRanges)) {
        String[] parts = sRanges.split(",");
        ranges = new int[parts.length];
        for (int i = 0, partsLength = parts.length; i < partsLength; i++) {
          ranges[i] = NumberUtils.parseIntOr(parts[i], 0);
        }
      } else {
        ranges = defaultRanges(mode);
      }
      cachedRanges.put(mode, ranges);
    }
    // Returns a clone, so callers such as sortedRanges can sort in place without changing the
    // cached array.
    return ranges.clone();
  }

  public int getDefaultValue(int graphContent) {
    // SparseIntArray returns 0 for a key it does not hold, meaning content types other than 1 to 4
    // unless setDefault added them.
    return defaults.get(graphContent);
  }

  public int getRight() {
    return CacheHelper.get("right", 1);
  }

  public boolean isDoubleScreen() {
    return CacheHelper.get("double_screen", true);
  }

  public void setPortraitPickerIndex(int index) {
    CacheHelper.put("portrait_picker_index", index);
  }

  public void setRight(int right) {
    CacheHelper.put("right", right);
  }

  /**
   * The fallbacks 100 and 105 apply only when nothing is stored under the modeKey for that type.
   */
  private SparseIntArray createDefaults() {
    SparseIntArray defaults = new SparseIntArray();
    defaults.put(1, loadInt(1, 100));
    defaults.put(2, loadInt(2, 105));
    defaults.put(3, loadInt(3, 100));
    defaults.put(4, loadInt(4, 100));
    return defaults;
  }

  public int getPortraitPickerIndex() {
    return CacheHelper.get("portrait_picker_index", 0);
  }

  public void setLandscapeBottomScreen(int what) {
    CacheHelper.put("landscape_bottom_screen", what);
  }

  public void setLandscapeMiddleScreen(int what) {
    CacheHelper.put("landscape_middle_screen", what);
  }

  public void setRanges(int graphContent, int[] ranges) {
    // Mode 4 needs 2 values, and modes 2, 3, 5 and 6 need 3. Mode 1 takes any non-empty array. A
    // wrong length, a null array or an unknown mode returns without caching or storing anything.
    switch (graphContent) {
      case 4:
        if (ranges == null || ranges.length != 2) {
          return;
        }
        break;
      case 6:
      case 5:
      case 3:
      case 2:
        if (ranges == null || ranges.length != 3) {
          return;
        }
        break;
      case 1:
        if (ranges == null || ranges.length == 0) {
          return;
        }
        break;
      default:
        return;
    }
    cachedRanges.put(graphContent, ranges);

    StringBuilder s = new StringBuilder();
    for (int range : ranges) {
      s.append(range);
      s.append(",");
    }
    // Drops the trailing comma, so {12,26,9} is stored as "12,26,9", the form getRanges splits.
    if (s.toString().endsWith(",")) {
      s.deleteCharAt(s.length() - 1);
    }
    CacheHelper.put(GraphKeys.indicatorKey(graphContent), s.toString());
  }

  public int getLandscapeBottomScreen() {
    return CacheHelper.get("landscape_bottom_screen", 1);
  }

  private int loadInt(int type, int defaultValue) {
    return CacheHelper.get(GraphKeys.modeKey(type), defaultValue);
  }

  public int getLandscapeMiddleScreen() {
    return CacheHelper.get("landscape_middle_screen", 0);
  }

  public void setDefault(int modeWhat, int modeValue) {
    // The in-memory map is updated too, because storage is read back only at construction.
    defaults.put(modeWhat, modeValue);
    CacheHelper.put(GraphKeys.modeKey(modeWhat), modeValue);
  }

  public void setDoubleScreen(boolean isDoubleScreen) {
    CacheHelper.put("double_screen", isDoubleScreen);
  }

  public SparseIntArray copyDefaults() {
    return defaults.clone();
  }

  /**
   * Maps 1 and 2 to their hint strings, and every other value to R.string.noright.
   */
  public static int getRightHintResId(int right) {
    switch (right) {
      case 1:
        return R.string.pre_right;
      case 2:
        return R.string.lastright;
      default:
        return R.string.noright;
    }
  }
}
