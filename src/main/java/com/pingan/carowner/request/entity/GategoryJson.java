/*
 * Plain holder pairing a long cursor with a string data payload.
 */
package com.pingan.carowner.request.entity;

/**
 * 类别的对象
 */
public class GategoryJson {
	public long cursor;
	public String data;
}
