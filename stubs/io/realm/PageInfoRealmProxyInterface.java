// Stands in for the proxy interface that Realm Java generates for PageInfo;
// Realm Java runs only on Android's native library.
package io.realm;

public interface PageInfoRealmProxyInterface {
    int realmGet$totalResults();
    void realmSet$totalResults(int totalResults);
    int realmGet$resultsPerPage();
    void realmSet$resultsPerPage(int resultsPerPage);
}
