package image.request;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.glide.load.m_2;
import com.appsflyer.glide.load.n_2;
import com.appsflyer.glide.load.resource.bitmap.u_2;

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
        return new RequestOptions().a(alpha);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofBitmapTransform(@NonNull com.appsflyer.glide.load.f_2<Bitmap> transformation) {
        return new RequestOptions().a(transformation);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofDecodeFormat(@NonNull com.appsflyer.glide.load.b decodeFormat) {
        return new RequestOptions().a(decodeFormat);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofDiskStrategy(@NonNull com.appsflyer.glide.load.engine.a_2 strategy) {
        return new RequestOptions().a(strategy);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofDownsample(@NonNull u_2 downsample) {
        return new RequestOptions().a(downsample);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofErrorRes(@DrawableRes int resId) {
        return new RequestOptions().e(resId);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofFallback(@Nullable Drawable drawable) {
        return new RequestOptions().b(drawable);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofFormat(@NonNull Bitmap.CompressFormat compressFormat) {
        return new RequestOptions().a(compressFormat);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofFrameTime(@IntRange(from = 0) long frameTime) {
        return new RequestOptions().a(frameTime);
    }

    @CheckResult
    @NonNull
    public static <T> RequestOptions ofOption(@NonNull m_2<T> option, @NonNull T value) {
        return new RequestOptions().a(option, value);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofPlaceholder(@Nullable Drawable drawable) {
        return new RequestOptions().a(drawable);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofPlaceholderRes(@DrawableRes int resId) {
        return new RequestOptions().d(resId);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofPriority(@NonNull com.appsflyer.glide.a_2 priority) {
        return new RequestOptions().a(priority);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofQuality(@IntRange(from = 0, to = 100) int quality) {
        return new RequestOptions().a(quality);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofResourceClass(@NonNull Class<?> cls) {
        return new RequestOptions().a(cls);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofSize(int width, int height) {
        return new RequestOptions().a(width, height);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofSkipMemory(boolean skip) {
        if (skip) {
            if (enabledMemoryOptions == null) {
                enabledMemoryOptions = new RequestOptions().d(true).J();
            }
            return enabledMemoryOptions;
        }
        if (disabledMemoryOptions == null) {
            disabledMemoryOptions = new RequestOptions().d(false).J();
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
        return new RequestOptions().c(timeout);
    }

    @CheckResult
    @NonNull
    public static RequestOptions ofTransformation(@NonNull n_2 transformation) {
        return new RequestOptions().a(transformation);
    }

    @CheckResult
    @NonNull
    public static RequestOptions noAnimation() {
        if (noAnimationOptions == null) {
            noAnimationOptions = new RequestOptions().O().J();
        }
        return noAnimationOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions noCrossFade() {
        if (noCrossFadeOptions == null) {
            noCrossFadeOptions = new RequestOptions().Q().J();
        }
        return noCrossFadeOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions noDiskCache() {
        if (noDiskCacheOptions == null) {
            noDiskCacheOptions = new RequestOptions().D().J();
        }
        return noDiskCacheOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions noMemoryCache() {
        if (centerCropFallbackOptions == null) {
            centerCropFallbackOptions = new RequestOptions().r().J();
        }
        return centerCropFallbackOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions noTransform() {
        if (noTransformOptions == null) {
            noTransformOptions = new RequestOptions().w().J();
        }
        return noTransformOptions;
    }

    @CheckResult
    @NonNull
    public static RequestOptions noTransition() {
        if (noPlaceholderOptions == null) {
            noPlaceholderOptions = new RequestOptions().p().J();
        }
        return noPlaceholderOptions;
    }
}
