/*
 * Public-field pair of a carCase string and its rate.
 */
package com.pingan.carowner.autoclaim.entity;

public class RatesBean {
    public String carCase;
    public String rate;
}
