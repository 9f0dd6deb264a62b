/*
 * Two-way async result: complete gets the value, excepetionHappen gets an error code and an
 * exception.
 */
package com.belvaza.common;

/**
 * 异步加载完成的回调
 */
public interface OnComplete {

	void excepetionHappen(int error, Exception e);

	void complete(Object object);
}
