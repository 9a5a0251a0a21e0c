/*
 * Immutable value of three ints that can be written to an Android Bundle and rebuilt from one
 * through the Bundleable contract. toBundle stores each int under a key made from its field index,
 * and FROM_BUNDLE reads the same keys back, so both sides must use the same FIELD_ constants.
 * Equality and hashing compare all three ints.
 */
package app.media.state;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Bundleable;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class IntTriple implements Bundleable {

    private static final int FIELD_A = 0;
    private static final int FIELD_B = 1;
    private static final int FIELD_C = 2;

    public static final @Tag int FIRST_KIND = 0;
    public static final @Tag int SECOND_KIND = 1;

    @Documented
    @Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Tag {}

    /**
     * Shared all-zero instance; equals compares values, so any new IntTriple(0, 0, 0) equals it.
     */
    public static final IntTriple EMPTY = new IntTriple(0, 0, 0);
    public static final Bundleable.Creator<IntTriple> FROM_BUNDLE = bundle -> {
        // A missing key falls back to 0, so a Bundle holding none of the three keys yields a
        // triple equal to EMPTY.
        int first = bundle.getInt(toKey(FIELD_A), 0);
        int second = bundle.getInt(toKey(FIELD_B), 0);
        int third = bundle.getInt(toKey(FIELD_C), 0);
        return new IntTriple(first, second, third);
    };

    public final int first;
    public final int second;
    public final int third;

    public IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) { return true; }
        if (!(o instanceof IntTriple)) { return false; }
        IntTriple other = (IntTriple) o;
        return first == other.first && second == other.second && third == other.third;
    }

    @Override
    public int hashCode() {
        // Polynomial 17/31 hash; for (1, 2, 3): 17*31+1 = 528, 528*31+2 = 16370, 16370*31+3 =
        // 507473. Large values wrap silently in int arithmetic.
        int result = 17;
        result = 31 * result + first;
        result = 31 * result + second;
        result = 31 * result + third;
        return result;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt(toKey(FIELD_A), first);
        bundle.putInt(toKey(FIELD_B), second);
        bundle.putInt(toKey(FIELD_C), third);
        return bundle;
    }

    private static String toKey(int field) {
        // Base-36 text of the index, so fields 0, 1 and 2 get the keys "0", "1" and "2".
        return Integer.toString(field, Character.MAX_RADIX);
    }
}
