// Stands in for Realm Java's generated proxy interface of PageInfo (PageInfoRealmProxyInterface, shortened
// to "z"); Realm Java runs only on Android's native library.
package io.realm;

public interface z {
    int a();
    void a(int totalResults);
    int b();
    void b(int resultsPerPage);
}
