/*
 * Base holder for a native ad view that keeps a typed data item and an AdListener; bind stores
 * both and returns the holder for chaining.
 */
package ad.mobo.base.adapter;

import ad.mobo.base.interfaces.AdListener;
import ad.mobo.base.interfaces.BannerLoader;

import com.google.android.gms.ads.nativead.NativeAdView;

public abstract class NativeAdHolder<T, V> implements BannerLoader {
    public AdListener listener;
    public T data;
    public NativeAdView nativeAdView;
    public NativeAdHolder() {
    }

    // 绑定数据；未传入监听器时使用空实现
    public final NativeAdHolder bind(Object obj, AdListener adListener) {
        data = (T) obj;
        // A null listener is replaced with a no-op one, so listener is non-null after every bind.
        if (null != adListener) {
            this.listener = adListener;
        } else {
            this.listener = new NoOpAdListener();
        }
        return this;
    }
}
