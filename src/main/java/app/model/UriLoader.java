/*
 * Adapts String models for Glide by turning them into Uris and delegating to a Uri loader that
 * produces the requested data type. Plain paths become file Uris and strings with a scheme are
 * parsed as they are. Each nested factory asks Glide's MultiModelLoaderFactory for the Uri loader
 * that matches its output type.
 */
package app.model;

import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.File;
import java.io.InputStream;

/**
 * Translates String models into {@link Uri}s and hands them to the backing loader.
 *
 * @param <Data> The type of data that the backing loader loads.
 */
public class UriLoader<Data> implements ModelLoader<String, Data> {
  /**
   * Backing loader that does the actual fetch once a Uri has been built.
   */
  private final ModelLoader<Uri, Data> loader;

  public UriLoader(ModelLoader<Uri, Data> loader) {
    this.loader = loader;
  }

  private static Uri toFileUri(String path) {
    return Uri.fromFile(new File(path));
  }

  @Nullable
  private static Uri toUri(String path) {
    if (TextUtils.isEmpty(path)) {
      return null;
    }

    if (path.charAt(0) == '/') {
      return toFileUri(path);
    }

    Uri uri = Uri.parse(path);
    if (uri.getScheme() == null) {
      return toFileUri(path);
    } else {
      return uri;
    }
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull String model, int width, int height,
                                      @NonNull Options options) {
    // Returning null means no load. It covers both an unusable string and a Uri that the backing
    // loader declines, since handles accepts every String.
    Uri uri = toUri(model);
    if (uri == null || !loader.handles(uri)) {
      return null;
    }
    return loader.buildLoadData(uri, width, height, options);
  }

  @Override
  public boolean handles(@NonNull String model) {
    return true;
  }

  public static class InputStreamFactory implements ModelLoaderFactory<String, InputStream> {
    @NonNull
    @Override
    public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
      return new UriLoader<>(multiFactory.build(Uri.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }

  }

  /**
   * Builds loaders of {@link ParcelFileDescriptor}s for String models.
   */
  public static class ParcelFileDescriptorFactory
      implements ModelLoaderFactory<String, ParcelFileDescriptor> {
    @NonNull
    @Override
    public ModelLoader<String, ParcelFileDescriptor> build(
        @NonNull MultiModelLoaderFactory multiFactory) {
      return new UriLoader<>(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }

  /**
   * Builds loaders of {@link AssetFileDescriptor}s for String models.
   */
  public static final class AssetFileDescriptorFactory
      implements ModelLoaderFactory<String, AssetFileDescriptor> {

    @Override
    public ModelLoader<String, AssetFileDescriptor> build(
        @NonNull MultiModelLoaderFactory multiFactory) {
      return new UriLoader<>(multiFactory.build(Uri.class, AssetFileDescriptor.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
