/*
 * Declares six enum constants, 优 through 严重, whose ordinals follow declaration order.
 */
package com.pelnotor.sunshine.weather.curve.widget.weatherview;

public enum AirLevel {

    优,
    良,
    轻度,
    中度,
    重度,
    严重
}
