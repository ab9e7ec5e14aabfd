/*
 * Three callbacks, each given the User affected by a login, a logout or an update.
 */
package com.obmetec.yulequan.modules.mine.entities;

public interface UserListener
{
	void onLogin(User user);

	void onLogout(User user);

	void onUserUpdate(User user);
}
