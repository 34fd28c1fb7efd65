// Stand-in for the Icepick runtime: the base of the generated $$Icepick injectors and the Bundle helper they call.
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Gives generated injectors a do-nothing base and a helper that prefixes each key before reading
 * or writing the Bundle.
 */
public class Injector {

    public static class Object<T> {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    public static class Helper {
        private final String mPrefix;

        /**
         * This stub ignores the bundlers map, unlike Icepick's helper, which keeps it for custom
         * bundlers.
         */
        public Helper(String prefix, Map<String, Bundler<?>> bundlers) {
            mPrefix = prefix;
        }

        public int getInt(Bundle state, String key) {
            return state.getInt(mPrefix + key);
        }

        public void putInt(Bundle state, String key, int value) {
            state.putInt(mPrefix + key, value);
        }

        public Integer getBoxedInt(Bundle state, String key) {
            return (Integer) state.getSerializable(mPrefix + key);
        }

        public void putBoxedInt(Bundle state, String key, Integer value) {
            state.putSerializable(mPrefix + key, value);
        }

        public boolean getBoolean(Bundle state, String key) {
            return state.getBoolean(mPrefix + key);
        }

        public void putBoolean(Bundle state, String key, boolean value) {
            state.putBoolean(mPrefix + key, value);
        }

        public String getString(Bundle state, String key) {
            return state.getString(mPrefix + key);
        }

        public void putString(Bundle state, String key, String value) {
            state.putString(mPrefix + key, value);
        }

        public <T extends Parcelable> T getParcelable(Bundle state, String key) {
            return state.getParcelable(mPrefix + key);
        }

        public void putParcelable(Bundle state, String key, Parcelable value) {
            state.putParcelable(mPrefix + key, value);
        }

        public <T extends Parcelable> ArrayList<T> getParcelableArrayList(Bundle state, String key) {
            return state.getParcelableArrayList(mPrefix + key);
        }

        public void putParcelableArrayList(Bundle state, String key, ArrayList<? extends Parcelable> value) {
            state.putParcelableArrayList(mPrefix + key, value);
        }

        @SuppressWarnings("unchecked")
        public <T extends Serializable> T getSerializable(Bundle state, String key) {
            return (T) state.getSerializable(mPrefix + key);
        }

        public void putSerializable(Bundle state, String key, Serializable value) {
            state.putSerializable(mPrefix + key, value);
        }
    }
}
