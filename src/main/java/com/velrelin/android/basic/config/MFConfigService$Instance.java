/*
 * Holds the single shared service, created when this class first loads.
 */
package com.velrelin.android.basic.config;

class MFConfigService$Instance{
	static MFConfigService service = new MFConfigService(); 

	private MFConfigService$Instance(){
	}
}
