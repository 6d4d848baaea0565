/*
 * Holds an OkHttp client's cookies in a list in memory. Saving a response drops stored cookies
 * that have expired or that share name, domain and path with an incoming one, then appends the
 * incoming ones. Loading picks the stored cookies that match the request URL and are unexpired.
 * Both methods lock the jar.
 */
package com.talvenor.app.bluetooth.smartvoice.car.api.http;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class SimpleCookieJar implements CookieJar {

    /**
     * 利用内存保存cookie
     */
    private final List<Cookie> allCookies = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A new cookie replaces the stored one of the same name, domain and path; expired ones go.
        for (Iterator<Cookie> it = allCookies.iterator(); it.hasNext(); ) {
            Cookie old = it.next();
            // Expiry is compared in milliseconds, so a cookie expiring exactly now survives here
            // and in loadForRequest.
            boolean stale = old.expiresAt() < System.currentTimeMillis();
            for (Cookie cookie : cookies) {
                stale |= cookie.name().equals(old.name()) && cookie.domain().equals(old.domain())
                        && cookie.path().equals(old.path());
            }
            if (stale) {
                it.remove();
            }
        }
        // Added without removing duplicates within the incoming list itself.
        allCookies.addAll(cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        final List<Cookie> needCookies = new ArrayList<>();
        // Nothing is removed while loading; expired entries wait for the next save.
        for (Cookie cookie : allCookies) {
            //网络请求根据情况进行cookie匹配
            boolean pass = cookie.matches(url) && cookie.expiresAt() >= System.currentTimeMillis();
            if (pass) {
                needCookies.add(cookie);
            }
        }
        return needCookies;
    }
}
