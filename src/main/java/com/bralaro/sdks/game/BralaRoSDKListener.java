/*
 * Tells the game of a successful login and of a logout.
 */
package com.bralaro.sdks.game;

import com.bralaro.account.po.MobUser;

public interface BralaRoSDKListener {
	void didLoginSuccess(MobUser mobUser);

	void didLogout();
}
