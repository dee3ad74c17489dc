/*
 * Returns a new ApiImpl on each call, cast unchecked to the IApi type the caller assigns it to.
 */
package com.dorvatra.modulesapp.tim.factory;

import com.dorvatra.modulesapp.tim.http.apiservice.ApiImpl;
import com.dorvatra.modulesapp.tim.http.apiservice.IApi;

public class ServerFactory {


    public static <T extends IApi> T createApi(){
        return (T) new ApiImpl();
    }
}
