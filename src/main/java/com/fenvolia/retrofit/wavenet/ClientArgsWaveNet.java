package com.fenvolia.retrofit.wavenet;

import com.fenvolia.retrofit.annotation.RetrofitFenvolia;
import com.fenvolia.retrofit.args.ClientArgs;

public final class ClientArgsWaveNet extends ClientArgs {
    @Override
    public String getBaseUrl() {
        return APIWaveNet.class.getAnnotation(RetrofitFenvolia.class).BaseUrl();
    }

    @Override
    public Class getServiceClass() {
        return APIWaveNet.class;
    }
}
