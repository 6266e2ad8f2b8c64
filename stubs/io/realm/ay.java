// Stands in for Realm Java's generated proxy interface of VideoStatus (VideoStatusRealmProxyInterface, shortened
// to "ay"); Realm Java runs only on Android's native library.
package io.realm;

public interface ay {
    String a();
    void a(String uploadStatus);
    String b();
    void b(String privacyStatus);
    String c();
    void c(String license);
    boolean d();
    void a(boolean embeddable);
    boolean e();
    void b(boolean publicStatsViewable);
}
