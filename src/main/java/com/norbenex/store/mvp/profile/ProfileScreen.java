/*
 * Contract between the profile dialog and its presenter: the presenter submits profile fields and
 * a picture path, then reports through showResponse or showError.
 */
package com.norbenex.store.mvp.profile;

import com.norbenex.store.model.profile.ProfileMainModel;

public interface ProfileScreen {

    interface View {
        void showResponse(ProfileMainModel profileMainModel);
        void showError(String error);
    }

    interface Presenter {
        void updateProfile(String email,String user_id,String firstname,String lastname,String username,String phoneno,String filePath);
    }

}
