/*
 * Holds app-wide state: a list of live activities, which add and remove themselves, and the
 * logged-in user, whose listeners are told of login, logout and updates. Being logged in means
 * only that currentUser is non-null.
 */
package com.obmetec.yulequan.app;

import android.app.Activity;

import com.alrinor.library.base.DownloadApplication;
import com.obmetec.yulequan.modules.mine.entities.User;
import com.obmetec.yulequan.modules.mine.entities.UserListener;

import java.util.ArrayList;

public class RKApplication extends DownloadApplication {
    private User currentUser;
    /**
     * Activities are added in GestureActivity.onCreate and removed in both finish and onDestroy.
     * Removing an activity that is already absent changes nothing, so the second removal has no
     * effect.
     */
    private ArrayList<Activity> activityStack = new ArrayList<Activity>();
    private boolean debugMode = false;
    private ArrayList<UserListener> mListeners;

    public void pushActivity(Activity activity) {
        try {
            this.activityStack.add(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Listeners are called before the field changes, so onLogout receives the user being logged
     * out, and getCurrentUser() still returns that user during the callbacks.
     */
    public void setCurrentUser(User user) {
        if (user != null) {
            for (UserListener listener : this.mListeners) {
                listener.onLogin(user);
            }
        } else {
            for (UserListener listener : this.mListeners) {
                listener.onLogout(this.currentUser);
            }
        }
        this.currentUser = user;
    }

    public void addUserListener(UserListener listener) {
        if (this.mListeners == null) {
            this.mListeners = new ArrayList<UserListener>();
        }
        this.mListeners.add(listener);
    }

    public void popActivity(Activity activity) {
        try {
            this.activityStack.remove(activity);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void removeUserListener(UserListener listener) {
        if (listener != null && this.mListeners != null) {
            this.mListeners.remove(listener);
        }
    }

    public boolean isLoggedIn() {
        return this.currentUser != null;
    }

    public User getCurrentUser() {
        return this.currentUser;
    }

    /**
     * Listeners are notified only while a user is logged in.
     */
    public void notifyUserUpdated() {
        if (this.currentUser != null) {
            for (UserListener listener : this.mListeners) {
                listener.onUserUpdate(this.currentUser);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Replaces the listener list when the application starts.
        this.mListeners = new ArrayList<UserListener>();
    }
}
