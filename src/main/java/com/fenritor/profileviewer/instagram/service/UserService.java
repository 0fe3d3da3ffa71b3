/*
 * Retrofit interface for user search: a GET on the base URL with context=user plus the query and
 * count parameters, with the result emitted by an RxJava Observable.
 */
package com.fenritor.profileviewer.instagram.service;

import com.fenritor.profileviewer.instagram.model.UsersResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserService {
    @GET("./?context=user")
    io.reactivex.Observable<UsersResponse> searchUsers(@Query("query") String username, @Query("count") String count);
}
