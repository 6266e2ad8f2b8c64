// Stands in for the proxy interface that Realm Java generates for ThumbnailSet;
// Realm Java runs only on Android's native library.
package io.realm;

import com.obletia.ymp.model.Thumbnail;
import com.obletia.ymp.model.ThumbnailBasic;
import com.obletia.ymp.model.ThumbnailHigh;
import com.obletia.ymp.model.ThumbnailMedium;

public interface ThumbnailSetRealmProxyInterface {
    void realmSet$defaultThumbnail(ThumbnailBasic defaultThumbnail);
    void realmSet$highThumbnail(ThumbnailMedium highThumbnail);
    void realmSet$mediumThumbnail(ThumbnailHigh mediumThumbnail);
    void realmSet$standardThumbnail(Thumbnail standardThumbnail);
    ThumbnailBasic realmGet$defaultThumbnail();
    ThumbnailHigh realmGet$mediumThumbnail();
    ThumbnailMedium realmGet$highThumbnail();
    Thumbnail realmGet$standardThumbnail();
}
