/*
 * Gives static entry points for making API objects. createApiServer hands the work to the
 * BuildFactory singleton, and createApiProxy keeps one object per API class name in a static map.
 */
package com.zensaren.kugounet.net;

import com.zensaren.kugounet.net.utils.BuildFactory;

import java.util.HashMap;
import java.util.Map;

public final class HttpClient {

    public static class Build {
        private static Map<String, Object> apiProxyMap = new HashMap<>();


        /**
         * Always passes true as the factory's flag.
         */
        public static <T> T createApiServer(Class<T> serviceClass, String baseUrl) {
            return BuildFactory.getInstance().create(serviceClass, true, baseUrl);
        }

        public static <T> T createApiProxy(Class<T> apiClass, ApiCreate<T> server) {
            // Keyed by class name: the supplier runs only on the first call for a class, and later
            // calls return that object whatever supplier they pass.
            Object object = apiProxyMap.get(apiClass.getName());
            if (object == null) {
                object = server.create();
                apiProxyMap.put(apiClass.getName(), object);
            }
            return (T) object;
        }

        public interface ApiCreate<T> {
            T create();
        }
    }


}
