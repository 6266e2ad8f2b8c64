// Stands in for Realm Java's generated proxy interface of LocalizedText (LocalizedTextRealmProxyInterface, shortened
// to "v"); Realm Java runs only on Android's native library.
package io.realm;

public interface v {
    String a();
    void a(String title);
    String b();
    void b(String description);
}
