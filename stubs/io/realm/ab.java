// Stands in for Realm Java's generated proxy interface of VideoRecord (VideoRecordRealmProxyInterface, shortened
// to "ab"); Realm Java runs only on Android's native library.
package io.realm;

public interface ab {
    String a();
    void a(int position);
    void a(String title);
    void a(boolean selected);
    String b();
    void b(String thumbnailUrl);
    String c();
    void c(String channelTitle);
    String d();
    void d(String description);
    String e();
    void e(String publishedAt);
    String f();
    void f(String channelId);
    String g();
    void g(String categoryId);
    String h();
    void h(String liveBroadcastContent);
    String i();
    void i(String videoTitle);
    int j();
    boolean k();
}
