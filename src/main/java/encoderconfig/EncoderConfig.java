package encoderconfig;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

/**
 * {@code EncoderConfig} defines the set of {@link ObjectEncoder} and {@link ValueEncoder}
 * registered per class.
 */
public interface EncoderConfig<T extends EncoderConfig<T>> {

    /**
     * Register the {@link ObjectEncoder} for the given {@link Class}.
     */
    @NonNull
    <U> T registerEncoder(
            @NonNull Class<U> clazz, @NonNull ObjectEncoder<? super U> encoder);

    /**
     * Register the {@link ValueEncoder} for the given {@link Class}.
     */
    @NonNull
    <U> T registerEncoder(@NonNull Class<U> clazz, @NonNull ValueEncoder<? super U> encoder);
}
