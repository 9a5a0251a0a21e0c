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
    @Nullable
    private static RequestOptions centerCropFallbackOptions;
    @Nullable
    private static RequestOptions disabledMemoryOptions;
    @Nullable
    private static RequestOptions enabledMemoryOptions;
    @Nullable
    private static RequestOptions noAnimationOptions;
    @Nullable
    private static RequestOptions noCrossFadeOptions;
    @Nullable
    private static RequestOptions noDiskCacheOptions;
    @Nullable
    private static RequestOptions noPlaceholderOptions;
    @Nullable
    private static RequestOptions noTransformOptions;

    @CheckResult
    @NonNull
    public static RequestOptions ofAlpha(@FloatRange(from = 0.0d, to = 1.0d) float alpha) {
        return new RequestOptions().sizeMultiplier(alpha);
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
        return new RequestOptions().error(resId);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofFallback(@Nullable Drawable drawable) {
        return new RequestOptions().fallback(drawable);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return new RequestOptions().encodeFormat(compressFormat);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofFrameTime(@IntRange(from = 0) long frameTime) {
        return new RequestOptions().frame(frameTime);
    }

    @CheckResult
    @NonNull
    public static <T> RequestOptions ofOption(@NonNull Option<T> option, @NonNull T value) {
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
        return new RequestOptions().override(width, height);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofSkipMemory(boolean skip) {
        if (skip) {
            if (enabledMemoryOptions == null) {
                enabledMemoryOptions = new RequestOptions().skipMemoryCache(true).autoClone();
            }
            return enabledMemoryOptions;
        }
        if (disabledMemoryOptions == null) {
            disabledMemoryOptions = new RequestOptions().skipMemoryCache(false).autoClone();
        }
        return disabledMemoryOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofSquareSize(int size) {
        return ofSize(size, size);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofTimeout(@IntRange(from = 0) int timeout) {
        return new RequestOptions().timeout(timeout);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofTransformation(@NonNull Key transformation) {
        return new RequestOptions().signature(transformation);
    }

    @CheckResult
    @NonNull
    public static RequestOptions noAnimation() {
        if (noAnimationOptions == null) {
            noAnimationOptions = new RequestOptions().dontAnimate().autoClone();
        }
        return noAnimationOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions noCrossFade() {
        if (noCrossFadeOptions == null) {
            noCrossFadeOptions = new RequestOptions().fitCenter().autoClone();
        }
        return noCrossFadeOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions noDiskCache() {
        if (noDiskCacheOptions == null) {
            noDiskCacheOptions = new RequestOptions().centerInside().autoClone();
        }
        return noDiskCacheOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions noMemoryCache() {
        if (centerCropFallbackOptions == null) {
            centerCropFallbackOptions = new RequestOptions().centerCrop().autoClone();
        }
        return centerCropFallbackOptions;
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
    public static RequestOptions noTransition() {
        if (noPlaceholderOptions == null) {
            noPlaceholderOptions = new RequestOptions().circleCrop().autoClone();
        }
        return noPlaceholderOptions;
    }
}
