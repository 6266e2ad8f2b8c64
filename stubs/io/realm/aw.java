// Stands in for Realm Java's generated proxy interface of VideoStatistics (VideoStatisticsRealmProxyInterface, shortened
// to "aw"); Realm Java runs only on Android's native library.
package io.realm;

public interface aw {
    void a(String viewCount);
    String b();
    void b(String likeCount);
    String c();
    void c(String dislikeCount);
    String d();
    void d(String favoriteCount);
    String e();
    void e(String commentCount);
    String f();
}
