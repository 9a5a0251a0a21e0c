package app.model;

import androidx.annotation.Nullable;

/**
 * An optional interface for models that can supply a key identifying them.
 */
public interface Keyed {

    /**
     * Returns an optional key identifying this model, or null.
     */
    @Nullable
    String getKey();
}
