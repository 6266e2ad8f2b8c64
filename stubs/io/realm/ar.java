// Stands in for Realm Java's generated proxy interface of Snippet (SnippetRealmProxyInterface, shortened
// to "ar"); Realm Java runs only on Android's native library.
package io.realm;

import com.obletia.ymp.model.LocalizedText;
import com.obletia.ymp.model.ThumbnailSet;

public interface ar {
    void a(LocalizedText localized);
    void a(ThumbnailSet thumbnails);
    void a(String publishedAt);
    void b(String channelId);
    void c(String title);
    void d(String description);
    void e(String channelTitle);
    String f();
    void f(String categoryId);
    String g();
    void g(String liveBroadcastContent);
    String h();
    String i();
    ThumbnailSet j();
    String k();
    String l();
    String m();
    LocalizedText n();
}
