// Stands in for Realm Java's generated proxy interface of VideoContentDetails (VideoContentDetailsRealmProxyInterface, shortened
// to "e"); Realm Java runs only on Android's native library.
package io.realm;

public interface e {
    void a(int itemCount);
    void a(String duration);
    void a(boolean licensedContent);
    void b(String dimension);
    void c(String definition);
    String d();
    void d(String s);
    String e();
    void e(String s);
    String f();
    void f(String videoId);
    String g();
    boolean h();
    String i();
    String j();
    int k();
}
