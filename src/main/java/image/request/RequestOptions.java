/*
 * Static shortcuts for building Glide request options. Most create a fresh RequestOptions and
 * apply one setting; the no-argument transforms, the no-animation preset and the two skip-memory
 * variants are built once on first use and then shared. Shared instances are made with autoClone,
 * so chaining further settings onto them yields a modified copy and leaves the cached one
 * unchanged. Each result is marked @CheckResult because the returned object carries the setting.
 */
package image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

public class RequestOptions extends BaseRequestOptions<RequestOptions> {
    /**
     * Lazily filled caches, one per shared preset; each stays null until its factory first runs
     * and is never reset.
     */
    @Nullable
    private static RequestOptions centerCropOptions;
    @Nullable
    private static RequestOptions skipMemoryCacheFalseOptions;
    @Nullable
    private static RequestOptions skipMemoryCacheTrueOptions;
    @Nullable
    private static RequestOptions noAnimationOptions;
    @Nullable
    private static RequestOptions fitCenterOptions;
    @Nullable
    private static RequestOptions centerInsideOptions;
    @Nullable
    private static RequestOptions circleCropOptions;
    @Nullable
    private static RequestOptions noTransformOptions;

    @CheckResult
    @NonNull
    public static RequestOptions ofSizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float sizeMultiplier) {
        return new RequestOptions().sizeMultiplier(sizeMultiplier);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofBitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        return new RequestOptions().transform(transformation);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofDecodeFormat(@NonNull DecodeFormat decodeFormat) {
        return new RequestOptions().format(decodeFormat);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofDiskStrategy(@NonNull DiskCacheStrategy strategy) {
        return new RequestOptions().diskCacheStrategy(strategy);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofDownsample(@NonNull DownsampleStrategy downsample) {
        return new RequestOptions().downsample(downsample);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofErrorRes(@DrawableRes int resId) {
        // Resource shown when the load fails.
        return new RequestOptions().error(resId);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofFallback(@Nullable Drawable drawable) {
        // Drawable shown when the model is null; a null drawable is accepted.
        return new RequestOptions().fallback(drawable);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofEncodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return new RequestOptions().encodeFormat(compressFormat);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofFrameTime(@IntRange(from = 0) long frameTime) {
        // Picks which video frame is decoded; the time must be zero or more.
        return new RequestOptions().frame(frameTime);
    }

    @CheckResult
    @NonNull
    public static <T> RequestOptions ofOption(@NonNull Option<T> option, @NonNull T value) {
        // Generic, so the value must match the option's type at compile time.
        return new RequestOptions().set(option, value);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofPlaceholder(@Nullable Drawable drawable) {
        return new RequestOptions().placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofPlaceholderRes(@DrawableRes int resId) {
        return new RequestOptions().placeholder(resId);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofPriority(@NonNull Priority priority) {
        return new RequestOptions().priority(priority);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofQuality(@IntRange(from = 0, to = 100) int quality) {
        // Compression quality, 0 to 100, used when bitmaps are encoded.
        return new RequestOptions().encodeQuality(quality);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofResourceClass(@NonNull Class<?> cls) {
        return new RequestOptions().decode(cls);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofSize(int width, int height) {
        // Fixed target size in pixels; for example, ofSize(100, 50) loads at 100 by 50 whatever
        // the view's size.
        return new RequestOptions().override(width, height);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofSkipMemory(boolean skip) {
        // The two flag values map to two cached instances, so repeated calls with the same flag
        // return the same object.
        if (skip) {
            if (skipMemoryCacheTrueOptions == null) {
                skipMemoryCacheTrueOptions = new RequestOptions().skipMemoryCache(true).autoClone();
            }
            return skipMemoryCacheTrueOptions;
        }
        if (skipMemoryCacheFalseOptions == null) {
            skipMemoryCacheFalseOptions = new RequestOptions().skipMemoryCache(false).autoClone();
        }
        return skipMemoryCacheFalseOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofSquareSize(int size) {
        // Delegates to ofSize, so ofSquareSize(64) equals ofSize(64, 64) and is not cached.
        return ofSize(size, size);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofTimeout(@IntRange(from = 0) int timeout) {
        // Timeout for the fetch, zero or more.
        return new RequestOptions().timeout(timeout);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofSignature(@NonNull Key signature) {
        // The signature becomes part of the cache key, so changing it forces a fresh load.
        return new RequestOptions().signature(signature);
    }

    @CheckResult
    @NonNull
    public static RequestOptions noAnimation() {
        if (noAnimationOptions == null) {
            // autoClone protects the shared instance, so later chained changes work on a copy.
            noAnimationOptions = new RequestOptions().dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions fitCenterTransform() {
        if (fitCenterOptions == null) {
            fitCenterOptions = new RequestOptions().fitCenter().autoClone();
        }
        return fitCenterOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions centerInsideTransform() {
        if (centerInsideOptions == null) {
            centerInsideOptions = new RequestOptions().centerInside().autoClone();
        }
        return centerInsideOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions centerCropTransform() {
        if (centerCropOptions == null) {
            centerCropOptions = new RequestOptions().centerCrop().autoClone();
        }
        return centerCropOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions noTransform() {
        if (noTransformOptions == null) {
            noTransformOptions = new RequestOptions().dontTransform().autoClone();
        }
        return noTransformOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions circleCropTransform() {
        if (circleCropOptions == null) {
            // Same lazy caching as the other transforms; the image is cropped to a centered
            // circle.
            circleCropOptions = new RequestOptions().circleCrop().autoClone();
        }
        return circleCropOptions;
    }
}
