/*
 * Declares the GET endpoints that Retrofit turns into calls against the base URL set in
 * RetrofitFactory, with each path relative to it and each @Query argument sent under its annotated
 * name. Retrofit omits a query parameter whose value is null, so passing null for pageToken sends
 * no page token. Every method returns a Call, run with execute() or enqueue(), and the Gson
 * converter fills the declared model.
 */
package com.obletia.ymp.network;

import com.obletia.ymp.model.ItemPage;
import com.obletia.ymp.model.RealmItemPage;
import com.obletia.ymp.model.VideoListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YouTubeService {

    /**
     * Fetches the videos named by id; maxResults is a String, so the caller formats the number.
     */
    @GET("videos")
    Call<ItemPage> getVideos(@Query("key") String key,
                                        @Query("part") String part,
                                        @Query("id") String id,
                                        @Query("maxResults") String maxResults);

    /**
     * Playlists parse into RealmItemPage, whose items are VideoItem2 objects, unlike the video
     * endpoints that return ItemPage.
     */
    @GET("playlists")
    Call<RealmItemPage> getPlaylists(@Query("key") String key,
                                    @Query("id") String id,
                                    @Query("part") String part );

    /**
     * Same path as getPlaylists, but selects by mine and sends access_token as a query parameter.
     */
    @GET("playlists")
    Call<RealmItemPage> getMyPlaylists(@Query("key") String key,
                                    @Query("part") String part,
                                    @Query("mine") String mine,
                                    @Query("access_token") String access_token ,
                                    @Query("maxResults") String maxResults  );

    @GET("playlistItems")
    Call<ItemPage> getPlaylistItems(@Query("key") String key,
                                     @Query("playlistId") String playlistId,
                                     @Query("part") String part,
                                     @Query("access_token") String access_token,
                                     @Query("pageToken") String pageToken,
                                     @Query("maxResults") String maxResults);

    /**
     * Lists a chart of videos on the videos path, filtered by videoCategoryId and regionCode and
     * paged by pageToken.
     */
    @GET("videos")
    Call<ItemPage> getChartVideos(@Query("key") String key,
                                 @Query("part") String part,
                                 @Query("chart") String chart,
                                 @Query("maxResults") String maxResults,
                                 @Query("videoCategoryId") String video_category_id,
                                 @Query("pageToken") String pageToken,
                                 @Query("regionCode") String region_code);


    /**
     * Same path as getPlaylistItems without access_token, paged by pageToken.
     */
    @GET("playlistItems")
    Call<ItemPage> getPlaylistItemsPage(@Query("key") String key,
                                       @Query("playlistId") String playlistId,
                                       @Query("part") String part,
                                       @Query("pageToken") String pageToken,
                                       @Query("maxResults") String maxResults);

    /**
     * The Java names differ from the query names: video is sent as type and snippet as part.
     */
    @GET("search")
    Call<VideoListResponse> searchVideos(@Query("key") String key,
                                        @Query("type") String video,
                                        @Query("part") String snippet,
                                        @Query("q") String query,
                                        @Query("pageToken") String pageToken,
                                        @Query("maxResults") String maxResults);

}
