package com.galtario.base.utils;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

/**
 * 创建缓存文件目录
 */
public class ExternalCacheDiskFactory extends DiskLruCacheFactory {
    public ExternalCacheDiskFactory(Context context){
        // 250*1024*1024 = 262,144,000 bytes, which still fits in an int.
        this(context, "image_manager_disk_cache", 250*1024*1024);
    }
    public ExternalCacheDiskFactory(Context context, int diskCacheSize){
        this(context, "image_manager_disk_cache", diskCacheSize);
    }
    public ExternalCacheDiskFactory(final Context context, final String diskCacheName, int diskCacheSize){
        super(new CacheDirectoryGetter() {
            @Override
            public File getCacheDirectory() {
                File cacheDir = null;
                // The directory is chosen on each call: the named folder in the external image
                // directory when the SD card is available, otherwise in the app's internal cache.
                if(FileUtils.isSDcardAvailable()){
                    cacheDir = new File(FileUtils.getImageDir());
                }else{
                    cacheDir = context.getCacheDir();
                }
                if(cacheDir==null) return null;
                return new File(cacheDir, diskCacheName);
            }
        }, diskCacheSize);
    }
}
