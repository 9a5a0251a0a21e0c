/*
 * Builds a Glide ModelLoaderRegistry by hand with the app's String and byte-array stream loaders,
 * plus Glide's own Uri loader. It then checks that each model's data comes back through the
 * fetcher callback. The load helper takes the first loader the registry reports for a model and
 * runs its fetcher. It returns the bytes of the stream that the fetcher hands over.
 */
package app.model;

import static org.junit.Assert.assertArrayEquals;

import android.net.Uri;

import androidx.core.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderRegistry;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelLoadersTest {
    @Test
    public void loadersRegisteredAsGlideDoesHandOverTheirData() throws Exception {
        ModelLoaderRegistry registry = new ModelLoaderRegistry(new Pools.SimplePool<>(4));
        // Glide's own Uri stream loader reads through the application's content resolver and sits
        // beside the two app loaders.
        registry.append(Uri.class, InputStream.class, new com.bumptech.glide.load.model.UriLoader.StreamFactory(
                RuntimeEnvironment.getApplication().getContentResolver()));
        registry.append(String.class, InputStream.class, new UriLoader.InputStreamFactory());
        registry.append(byte[].class, InputStream.class, new ByteArrayLoader.ByteArrayStreamFactory());
        // The temp file holds two known bytes, so a plain path string, used as the model, has
        // content to read back.
        File file = File.createTempFile("model", ".bin");
        Files.write(file.toPath(), new byte[]{4, 5});
        assertArrayEquals(new byte[]{1, 2, 3}, load(registry, new byte[]{1, 2, 3}));
        assertArrayEquals(new byte[]{4, 5}, load(registry, file.getPath()));
    }

    @SuppressWarnings("unchecked")
    private static <M> byte[] load(ModelLoaderRegistry registry, M model) throws Exception {
        // The cast holds because every model type registered here maps only to InputStream.
        ModelLoader<M, InputStream> loader = (ModelLoader<M, InputStream>) registry.getModelLoaders(model).get(0);
        // The fetcher's stream lands here and is read straight after loadData returns, so delivery
        // must be synchronous or got[0] is still null.
        InputStream[] got = new InputStream[1];
        loader.buildLoadData(model, 0, 0, new Options()).fetcher.loadData(Priority.NORMAL,
                new DataFetcher.DataCallback<InputStream>() {
                    @Override
                    public void onDataReady(InputStream data) {
                        got[0] = data;
                    }

                    @Override
                    public void onLoadFailed(Exception e) {
                        // A load failure becomes an AssertionError carrying the cause, so the test
                        // fails instead of reading a null stream.
                        throw new AssertionError(e);
                    }
                });
        return got[0].readAllBytes();
    }
}
