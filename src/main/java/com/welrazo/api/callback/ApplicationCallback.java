/*
 * The game's hooks: one for when startup completes, one to grant an item UID with a count.
 */
package com.welrazo.api.callback;

public interface ApplicationCallback {

	void startApplicationComplete();

	void itemProvide(long itemUID, int count);

}
