/*
 * Callback pair through which NetData.post returns response text on success or failure.
 */
package com.hz.hkrt.mercher.business.network;

public interface DataBack {

    void onSuccess(String data);

    void onFailure(String data);
}
