/*
 * States a RequestResult can carry, from no network to success.
 */
package com.alrinor.library.c;

public enum RequestState {
	UNCONNECT, LOADING, LOAD_FAIL, NODATA, SUCCESS
}
