/*
 * Lets Glide load data from in-memory byte arrays. buildLoadData pairs each array with a cache key
 * and with a fetcher that converts the whole array in one synchronous step through a
 * ByteArrayConverter. The two nested factories supply converters that expose the bytes as an
 * InputStream or as a ByteBuffer.
 */
package app.model;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

/**
 * Translates a byte[] into the data type of the given converter.
 *
 * @param <Data> The type of data that will be returned.
 */
public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {
    /**
     * Decides the output type; the same converter is shared by every fetcher this loader builds.
     */
    private final ByteArrayConverter<Data> converter;

    public ByteArrayLoader(ByteArrayConverter<Data> converter) {
        this.converter = converter;
    }

    /**
     * Always true, so Glide never skips this loader for a byte[] model, including an empty one.
     */
    @Override
    public boolean handles(@NonNull byte[] model) {
        // We can handle any byte array.
        return true;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull byte[] model, int width, int height,
                                        @NonNull Options options) {
        // Width and height are ignored because the bytes are passed on as they are. ObjectKey
        // compares the array with equals, which for arrays is identity, so two arrays with equal
        // contents get separate cache entries.
        return new LoadData<>(new ObjectKey(model), new ByteArrayFetcher<>(model, converter));
    }

    public static class ByteArrayStreamFactory implements ModelLoaderFactory<byte[], InputStream> {

        @NonNull
        @Override
        public ModelLoader<byte[], InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ByteArrayLoader<>(new ByteArrayConverter<InputStream>() {
                @Override
                public InputStream decode(byte[] model) {
                    return toInputStream(model);
                }

                public InputStream toInputStream(byte[] model) {
                    // Reads straight from the model array without copying it, so the array must
                    // not change while Glide decodes.
                    return new ByteArrayInputStream(model);
                }

                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }
            });
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static class ByteBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer> {

        @NonNull
        @Override
        public ModelLoader<byte[], ByteBuffer> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ByteArrayLoader<>(new ByteArrayConverter<ByteBuffer>() {
                @Override
                public ByteBuffer decode(byte[] model) {
                    return toByteBuffer(model);
                }

                public ByteBuffer toByteBuffer(byte[] model) {
                    // Wraps rather than copies: the buffer starts at position 0, has capacity
                    // equal to the array length, and shares its storage with the model.
                    return ByteBuffer.wrap(model);
                }

                @Override
                public Class<ByteBuffer> getDataClass() {
                    return ByteBuffer.class;
                }
            });
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    private static class ByteArrayFetcher<Data> implements DataFetcher<Data> {
        private final byte[] data;
        private final ByteArrayConverter<Data> decoder;

        ByteArrayFetcher(byte[] data, ByteArrayConverter<Data> decoder) {
            this.data = data;
            this.decoder = decoder;
        }

        @Override
        public void loadData(@NonNull Priority priority,
                             @NonNull DataFetcher.DataCallback<? super Data> callback) {
            // Delivers the result on the calling thread before returning; an exception thrown by
            // decode is not caught here and propagates to the caller.
            callback.onDataReady(decoder.decode(data));
        }

        /**
         * Nothing needs releasing or aborting, because loadData finishes before it returns and
         * opens no outside resource.
         */
        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @NonNull
        @Override
        public Class<Data> getDataClass() {
            return decoder.getDataClass();
        }
    }

    public interface ByteArrayConverter<Data> {
        Data decode(byte[] model);

        Class<Data> getDataClass();
    }
}
