/*
 * Subclass of Glide's RequestOptions whose constructor adds nothing, so it starts from the default
 * options.
 */
package com.hz.hkrt.mercher.common.utils;

import android.annotation.SuppressLint;

import com.bumptech.glide.request.RequestOptions;

public class RequestOptionsStrategy extends RequestOptions{
    @SuppressLint("CheckResult")
    public RequestOptionsStrategy(){
    }
}
