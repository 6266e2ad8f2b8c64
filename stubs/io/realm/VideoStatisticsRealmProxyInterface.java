// Stands in for the proxy interface that Realm Java generates for VideoStatistics;
// Realm Java runs only on Android's native library.
package io.realm;

public interface VideoStatisticsRealmProxyInterface {
    void realmSet$viewCount(String viewCount);
    String realmGet$viewCount();
    void realmSet$likeCount(String likeCount);
    String realmGet$likeCount();
    void realmSet$dislikeCount(String dislikeCount);
    String realmGet$dislikeCount();
    void realmSet$favoriteCount(String favoriteCount);
    String realmGet$favoriteCount();
    void realmSet$commentCount(String commentCount);
    String realmGet$commentCount();
}
