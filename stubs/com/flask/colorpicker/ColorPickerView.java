// Stand-in for the colour picker library's ColorPickerView: only the wheel type the code names.
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER
    }
}
