/*
 * Assembles the application-wide graph by hand in Dagger's generated shape. The builder collects
 * the two modules, and the component exposes only Retrofit. Retrofit is created lazily on its
 * first request, together with the OkHttp client it is built on.
 */
package com.norbenex.store.data.component;

import com.norbenex.store.data.module.AppModule;
import com.norbenex.store.data.module.NetModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * Application component, written in the generated style of the screen components: both modules
 * must be set; each binding is a singleton.
 */
public final class DaggerNetComponent {
  private DaggerNetComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private Builder() {}

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public NetComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(netModule, NetModule.class);
      // Only NetModule reaches the component; AppModule is checked for presence but feeds no
      // binding.
      return new NetComponentImpl(netModule);
    }
  }

  private static final class NetComponentImpl implements NetComponent {
    private Provider<OkHttpClient> provideOkhttpClientProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private NetComponentImpl(NetModule netModuleParam) {
      initialize(netModuleParam);
    }

    private void initialize(final NetModule netModuleParam) {
      // DoubleCheck makes the first get() create the value and every later get() return that same
      // instance, also across threads.
      this.provideOkhttpClientProvider = DoubleCheck.provider(
          () -> Preconditions.checkNotNullFromProvides(netModuleParam.provideOkhttpClient()));
      // Retrofit fetches the client through its provider, so the first retrofit() call creates
      // both.
      this.provideRetrofitProvider = DoubleCheck.provider(
          () -> Preconditions.checkNotNullFromProvides(netModuleParam.provideRetrofit(provideOkhttpClientProvider.get())));
    }

    @Override
    public Retrofit retrofit() {
      return provideRetrofitProvider.get();
    }
  }
}
