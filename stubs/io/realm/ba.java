// Stands in for Realm Java's generated proxy interface of ThumbnailSet (ThumbnailSetRealmProxyInterface, shortened
// to "ba"); Realm Java runs only on Android's native library.
package io.realm;

import com.obletia.ymp.model.Thumbnail;
import com.obletia.ymp.model.ThumbnailBasic;
import com.obletia.ymp.model.ThumbnailHigh;
import com.obletia.ymp.model.ThumbnailMedium;

public interface ba {
    void a(ThumbnailBasic defaultThumbnail);
    void a(ThumbnailMedium highThumbnail);
    void a(ThumbnailHigh mediumThumbnail);
    void a(Thumbnail standardThumbnail);
    ThumbnailBasic b();
    ThumbnailHigh c();
    ThumbnailMedium d();
    Thumbnail e();
}
