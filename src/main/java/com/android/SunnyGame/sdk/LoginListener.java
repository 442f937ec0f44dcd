/*
 * Callbacks reporting which login the user chose, or why login failed.
 */
package com.android.SunnyGame.sdk;

public interface LoginListener {
    void OnVisitorLogin();
    void OnSunnyLogin(String username, String password);
    void OnLoginSuccess(String code);
    void OnLoginFailed(int errCode);
}
