package com.taldario.lock.weather;

/**
 * Maps a condition code of the weather service (0..47, 3200) to the kind of weather a background
 * shows: SUNNY, CLOUDY, RAIN, SNOW, THUNDER, or NONE (3200) when the code is unknown.
 */
public final class WeatherCodeMapper {
    public static final int SUNNY = 1;
    public static final int CLOUDY = 2;
    public static final int RAIN = 3;
    public static final int SNOW = 4;
    public static final int THUNDER = 5;
    public static final int NONE = 3200;

    private WeatherCodeMapper() {
    }

    public static int convert(int code) {
        switch (code) {
            case 31: case 32: case 33: case 34: case 36:
                return SUNNY;
            case 0: case 1: case 2: case 3: case 4: case 37: case 38: case 39: case 45: case 47:
                return THUNDER;
            case 5: case 6: case 7: case 13: case 14: case 15: case 16: case 18: case 41: case 42:
            case 43: case 46:
                return SNOW;
            case 8: case 9: case 10: case 11: case 12: case 17: case 35: case 40:
                return RAIN;
            default:
                return code >= 0 && code <= 47 ? CLOUDY : NONE;
        }
    }
}
