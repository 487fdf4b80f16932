/*
 * Sets up the process-wide state the app relies on: multidex, one shared Universal Image Loader, a
 * private SharedPreferences file and a Dagger network component, all reached through a static
 * instance set in onCreate. The static getters read saved user values from that one preferences
 * file, defaulting to "" or to "en" for the language. They dereference the instance, so they can
 * only be used after onCreate has run. Each save method writes one value through its own editor
 * and commits it synchronously.
 */
package com.norbenex.store;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.multidex.MultiDex;

import com.norbenex.store.data.component.DaggerNetComponent;
import com.norbenex.store.data.component.NetComponent;
import com.norbenex.store.data.module.AppModule;
import com.norbenex.store.data.module.NetModule;
import com.norbenex.store.util.WsConstants;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application
{
    /**
     * Set in onCreate and cleared in onTerminate; getmInstance returns null outside that window,
     * and every static helper below then throws a NullPointerException.
     */
    private static MyApplication mInstance;


    public static MyApplication getmInstance() {
        return mInstance;
    }

    private NetComponent mNetComponent;
    private SharedPreferences sharedPreferences;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Before any other code runs, so that classes in the secondary dex files can load.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so that anything called later in onCreate can already reach the static
        // helpers.
        mInstance = this;

        initImageLoader(getApplicationContext());
        // The file name comes from the app_name_new string resource; every save, read and clear in
        // this class uses this single file.
        sharedPreferences = getSharedPreferences(getString(R.string.app_name_new), Context.MODE_PRIVATE);

        // The network module receives the base URL of the web service, and the app module receives
        // this application as its context.
        mNetComponent = DaggerNetComponent.builder()
                // list of modules that are part of this component need to be created here too
                .appModule(new AppModule(this))
                .netModule(new NetModule(WsConstants.BASE_URL))
                .build();
    }

    public NetComponent getNetComponent() {
        return mNetComponent;
    }


    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    public void savePreferenceDataString(String key, String objStr) {
        // commit writes to disk on the calling thread before returning, so the value is readable
        // at once by the static getters.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, objStr);
        editor.commit();
    }

    public void savePreferenceDataInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }


    public void savePreferenceDataBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (mInstance != null) {
            mInstance = null;
        }
    }

    /**
     * Removes every key in the file, including user id, phone, email and gateway settings;
     * afterwards getLangId falls back to "en" and the others to "".
     */
    public void clearePreferenceData() {

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear().commit();
    }

    public static String gatewaysString() {
        // Returns the gateway settings JSON stored as a string, or "" when none was saved;
        // PaymentGateway parses it for its keys.
        return MyApplication.getmInstance().getSharedPreferences().getString(MyApplication.getmInstance().getString(R.string.preferances_gateways), "");
    }

    public static String getSavedUserId() {
        return MyApplication.getmInstance().getSharedPreferences().getString(MyApplication.getmInstance().getString(R.string.preferances_userID), "");
    }


    public static String getLangId() {
        return MyApplication.getmInstance().getSharedPreferences().getString(MyApplication.getmInstance().getString(R.string.preferances_languageId), "en");
    }


    public static String getUserPhone() {
        return MyApplication.getmInstance().getSharedPreferences().getString(MyApplication.getmInstance().getString(R.string.preferances_userPhone), "");
    }

    public static String getUserEmail() {
        return MyApplication.getmInstance().getSharedPreferences().getString(MyApplication.getmInstance().getString(R.string.preferances_emailId), "");
    }


    // support image loader

    public ImageLoader imageLoader;

    /**
     * init Image Loader
     *
     * @param context
     */
    public void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        // ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // Five loader threads; the memory cache is 15 * 1024 * 1024 = 15,728,640 bytes, and the
        // disk cache holds at most 50 files named by the hash code of their URI.
        config.threadPoolSize(5);
        config.threadPriority(8);
        config.memoryCacheSize(15 * 1024 * 1024);
        config.denyCacheImageMultipleSizesInMemory();
        config.discCacheFileCount(50);
        config.denyCacheImageMultipleSizesInMemory();
        config.discCacheFileNameGenerator(new HashCodeFileNameGenerator());
        ImageLoaderConfiguration configuration = config.build();
        // ImageLoader is a singleton, so getImageLoader and ImageLoader.getInstance() return the
        // same object.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);

    }

    /**
     * @return ImageLoader instance
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Load image from url, call from adapter, controller
     *
     * @param res
     * @param AddsPath
     * @param imgv
     */
    public static void setImageView(Integer res, String AddsPath, ImageView imgv) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(MyApplication.getmInstance()));
        DisplayImageOptions options = null;
        // With a null res no placeholder is shown; otherwise res is shown while loading, for an
        // empty URI and on failure.
        if (res == null) {

            // Both branches cache in memory and on disk, apply EXIF rotation and decode to
            // RGB_565, which takes 2 bytes per pixel instead of 4.
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

        } else {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(res)
                    .showImageForEmptyUri(res)
                    .showImageOnFail(res)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        // Loading is asynchronous; the bitmap is set on imgv when it arrives.
        imageLoader.displayImage(AddsPath, imgv, options);

    }


}
