// Stand-in for the colour picker library's ColorPickerDialogBuilder: a dialog with the title that
// offers the initial colour and `density` colours spaced around the colour wheel as swatches.
// Tapping a swatch selects its colour; the buttons hand on the colour selected.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private final Context context;
    private int selected_color;
    private int density = 8;
    private OnColorSelectedListener color_listener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selected_color = color;
        return this;
    }

    /**
     * The wheel type is ignored here, while the library's builder uses it to choose how its wheel
     * is drawn.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        color_listener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, selected_color, new Integer[]{selected_color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /**
     * This stub shows a grid of fixed swatches, the initial colour then density hues, in place of
     * the library's drawn colour wheel.
     */
    public AlertDialog build() {
        GridLayout swatches = new GridLayout(context);
        swatches.setColumnCount(5);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        add_swatch(swatches, selected_color, size);
        for (int i = 0; i < density; i++) {
            add_swatch(swatches, Color.HSVToColor(new float[]{360f * i / density, 1f, 1f}), size);
        }
        builder.setView(swatches);
        return builder.create();
    }

    private void add_swatch(GridLayout swatches, final int color, int size) {
        View swatch = new View(context);
        // An outline keeps a white or pale swatch apart from the dialog.
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setStroke(2, Color.GRAY);
        swatch.setBackground(background);
        swatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_color = color;
                if (color_listener != null) {
                    color_listener.onColorSelected(color);
                }
            }
        });
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = size;
        params.height = size;
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        swatches.addView(swatch, params);
    }
}
