/*
 * Keeps a LockScreenService reference. All reply handling is inherited from AdJsonHandler.
 */
package com.synoren.lock;

/**
 * The reply to the service's first act=adl (isInit 1), taken as later replies are.
 */
class AdInitHandler extends AdJsonHandler {
	final LockScreenService service;

	AdInitHandler(LockScreenService service) {
		this.service = service;
	}
}
