package encoderconfig;

import androidx.annotation.NonNull;

import com.google.firebase.encoders.d_2;
import com.google.firebase.encoders.f_2;

/**
 * {@code EncoderConfig} defines the set of {@link d_2} and {@link f_2}
 * registered per class.
 */
public interface EncoderConfig<T extends EncoderConfig<T>> {

    /**
     * Register the {@link d_2} for the given {@link Class}.
     */
    @NonNull
    <U> T registerEncoder(
            @NonNull Class<U> clazz, @NonNull d_2<? super U> encoder);

    /**
     * Register the {@link f_2} for the given {@link Class}.
     */
    @NonNull
    <U> T registerEncoder(@NonNull Class<U> clazz, @NonNull f_2<? super U> encoder);
}
