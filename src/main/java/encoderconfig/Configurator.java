package encoderconfig;

import androidx.annotation.NonNull;

/**
 * {@code Configurator} is a class that is able to configure an {@code EncoderConfig}.
 */
public interface Configurator {

    /**
     * Configure the {@link EncoderConfig}.
     */
    void configure(@NonNull EncoderConfig<?> encoderConfig);
}
