package com.taldario.lock.weather;

/**
 * Resource ids of the weather library, as the generated R of this package holds them.
 */
public final class WeatherRes {
    private WeatherRes() {
    }

    public static final class layout {
        public static final int weather_city_item = R.layout.weather_city_item;
        public static final int weather_setting_activity = R.layout.weather_setting_activity;
        public static final int weather_title_bar = R.layout.weather_title_bar;
    }

    public static final class id {
        public static final int back = R.id.back;
        public static final int back_icon = R.id.back_icon;
        public static final int celsius = R.id.celsius;
        public static final int celsius_layout = R.id.celsius_layout;
        public static final int city = R.id.city;
        public static final int fahrenheit = R.id.fahrenheit;
        public static final int fahrenheit_layout = R.id.fahrenheit_layout;
        public static final int img_weather_arrow = R.id.img_weather_arrow;
        public static final int parent_layout = R.id.parent_layout;
        public static final int preference_weather_city = R.id.preference_weather_city;
        public static final int progress_bar = R.id.progress_bar;
        public static final int query_layout = R.id.query_layout;
        public static final int querying = R.id.querying;
        public static final int result_summary = R.id.result_summary;
        public static final int right_btn1 = R.id.right_btn1;
        public static final int right_btn_imageview = R.id.right_btn_imageview;
        public static final int right_btn_layout = R.id.right_btn_layout;
        public static final int right_btn_layout1 = R.id.right_btn_layout1;
        public static final int right_btn_textview = R.id.right_btn_textview;
        public static final int search = R.id.search;
        public static final int search_cancel_btn = R.id.search_cancel_btn;
        public static final int search_edit = R.id.search_edit;
        public static final int search_layout = R.id.search_layout;
        public static final int setting_layout = R.id.setting_layout;
        public static final int superlock_title_bar = R.id.superlock_title_bar;
        public static final int title = R.id.title;
        public static final int title_divider = R.id.title_divider;
        public static final int titlebar_layout = R.id.titlebar_layout;
        public static final int weather_city_layout = R.id.weather_city_layout;
        public static final int weather_city_list = R.id.weather_city_list;
    }

    public static final class string {
        public static final int add_new_location = R.string.add_new_location;
        public static final int query_city = R.string.query_city;
        public static final int query_city_empty = R.string.query_city_empty;
        public static final int query_hint = R.string.query_hint;
        public static final int temperature_unit_celsius = R.string.temperature_unit_celsius;
        public static final int temperature_unit_fahrenheit = R.string.temperature_unit_fahrenheit;
        public static final int wallpaper_load_more_data_no_network = R.string.wallpaper_load_more_data_no_network;
        public static final int weather_update_fail = R.string.weather_update_fail;
    }

    public static final class color {
        public static final int purple = R.color.purple;
        public static final int title = R.color.title;
        public static final int white = R.color.white;
    }

    public static final class styleable {
        public static final int[] TitleBar = R.styleable.TitleBar;
        public static final int TitleBar_weather_back = R.styleable.TitleBar_weather_back;
        public static final int TitleBar_weather_back_color = R.styleable.TitleBar_weather_back_color;
        public static final int TitleBar_weather_bg_color = R.styleable.TitleBar_weather_bg_color;
        public static final int TitleBar_weather_bg_drawable = R.styleable.TitleBar_weather_bg_drawable;
        public static final int TitleBar_weather_hideBack = R.styleable.TitleBar_weather_hideBack;
        public static final int TitleBar_weather_hideTitleDivider = R.styleable.TitleBar_weather_hideTitleDivider;
        public static final int TitleBar_weather_right_btn = R.styleable.TitleBar_weather_right_btn;
        public static final int TitleBar_weather_right_btn1 = R.styleable.TitleBar_weather_right_btn1;
        public static final int TitleBar_weather_right_btn1_color = R.styleable.TitleBar_weather_right_btn1_color;
        public static final int TitleBar_weather_right_btn_color = R.styleable.TitleBar_weather_right_btn_color;
        public static final int TitleBar_weather_title = R.styleable.TitleBar_weather_title;
        public static final int TitleBar_weather_title_color = R.styleable.TitleBar_weather_title_color;
    }
}
