package com.renrelix.flashshare.network;

import java.util.Map;

import okhttp3.c0;
import okhttp3.g0;
import okhttp3.i0;

import retrofit2.r;
import retrofit2.y.a_2;
import retrofit2.y.i;
import retrofit2.y.k;
import retrofit2.y.n;
import retrofit2.y.p;
import retrofit2.y.t;
import retrofit2.y.w;

public interface ApiService {
    @retrofit2.y.e_2
    retrofit2.d_2<i0> getQuery(
            @w String path,
            @t() Map<String, Object> query);
    @n
    retrofit2.d_2<i0> postFields(
            @w String path,
            @i() Map<String, Object> header,
            @a_2() g0 body);

    @n
    @k
    retrofit2.d_2<i0> uploadParts(
            @w String path,
            @p c0.b parts);

    @n
    io.reactivex.k<r<i0>> postRx(
            @w String path,
            @i() Map<String, Object> header,
            @a_2() g0 body);
}
