package ad.mobo.base.adapter;

import ad.mobo.base.interfaces.AdListener;

// 空 AdListener 实现。
public final class NoOpAdListener implements AdListener {
}
