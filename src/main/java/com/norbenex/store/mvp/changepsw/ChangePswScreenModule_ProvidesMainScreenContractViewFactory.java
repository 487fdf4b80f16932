/*
 * Factory that returns the view stored in a ChangePswScreenModule. It works through a static
 * helper, shared with get, that throws if the module supplies null.
 */
package com.norbenex.store.mvp.changepsw;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChangePswScreenModule_ProvidesMainScreenContractViewFactory implements Factory<ChangePswScreen.View> {
  private final ChangePswScreenModule module;

  public ChangePswScreenModule_ProvidesMainScreenContractViewFactory(ChangePswScreenModule module)
   {
    this.module = module;
  }

  @Override
  public ChangePswScreen.View get() {
    return providesMainScreenContractView(module);
  }

  public static ChangePswScreenModule_ProvidesMainScreenContractViewFactory create(ChangePswScreenModule module) {
    return new ChangePswScreenModule_ProvidesMainScreenContractViewFactory(module);
  }

  public static ChangePswScreen.View providesMainScreenContractView(ChangePswScreenModule module) {
    // A null view makes this throw a NullPointerException at injection time instead of later, when
    // the presenter calls it.
    return Preconditions.checkNotNullFromProvides(module.providesMainScreenContractView());
  }
}
