// Stand-in for the Umeng push SDK's tag manager, which no registry serves: the device's tags are kept
// in the push stand-in's preferences, and each call answers at once.
package com.umeng.message;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean isSuccess, String result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> tags);
    }

    private static final String KEY_TAGS = "tags";
    private final SharedPreferences prefs;

    TagManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private Set<String> tags() {
        return new HashSet<>(prefs.getStringSet(KEY_TAGS, new HashSet<>()));
    }

    public void addTags(TCallBack callBack, String... added) {
        Set<String> tags = tags();
        tags.addAll(Arrays.asList(added));
        prefs.edit().putStringSet(KEY_TAGS, tags).apply();
        callBack.onMessage(true, String.valueOf(tags));
    }

    public void deleteTags(TCallBack callBack, String... deleted) {
        Set<String> tags = tags();
        tags.removeAll(Arrays.asList(deleted));
        prefs.edit().putStringSet(KEY_TAGS, tags).apply();
        callBack.onMessage(true, String.valueOf(tags));
    }

    public void getTags(TagListCallBack callBack) {
        callBack.onMessage(true, new ArrayList<>(tags()));
    }
}
