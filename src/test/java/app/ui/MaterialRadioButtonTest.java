/*
 * Builds the radio button with attribute sets made by Robolectric under a themed context, then
 * checks the tint the button applies from theme colours. Expected colours are recomputed here by
 * resolving theme attributes and layering an alpha-scaled overlay on the surface colour. The cases
 * cover the four enabled/checked states, an explicit tint taking precedence, and the overlay
 * attribute replacing the context.
 */
package app.ui;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.CompoundButtonCompat;
import org.robolectric.RuntimeEnvironment;

import freed0m.dev.drums_free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaterialRadioButtonTest {
    /**
     * The button and the expectations resolve the same attribute values because both use this
     * theme.
     */
    final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.FilePickerTheme);

    /**
     * Fails the test when the theme lacks the attribute. With references resolved, data holds the
     * colour itself.
     */
    int color(Context c, int attr) {
        TypedValue v = new TypedValue();
        assertTrue(c.getTheme().resolveAttribute(attr, v, true));
        return v.data;
    }

    /**
     * An opaque overlay at 0.54 gets alpha round(255 × 0.54) = 138 and is then composited over
     * colorSurface.
     */
    int layer(Context c, int attr, float alpha) {
        int overlay = color(c, attr);
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * alpha)), color(c, R.attr.colorSurface));
    }

    @Test
    public void themeColorsGiveTheFourStateTintAndFalseClearsIt() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.useMaterialThemeColors, "true").build();
        MaterialRadioButton button = new MaterialRadioButton(context, attrs);
        // No tint is set at construction; it comes only on attach.
        assertNull(CompoundButtonCompat.getButtonTintList(button));
        button.onAttachedToWindow();
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(button);
        int enabled = android.R.attr.state_enabled, checked = android.R.attr.state_checked;
        // Enabled and checked takes the activated colour at full alpha, enabled alone onSurface at
        // 54%, and both disabled states onSurface at 38%.
        assertEquals(layer(context, R.attr.colorControlActivated, 1f), tint.getColorForState(new int[]{enabled, checked}, 0));
        assertEquals(layer(context, R.attr.colorOnSurface, 0.54f), tint.getColorForState(new int[]{enabled}, 0));
        assertEquals(layer(context, R.attr.colorOnSurface, 0.38f), tint.getColorForState(new int[]{checked}, 0));
        assertEquals(layer(context, R.attr.colorOnSurface, 0.38f), tint.getColorForState(new int[]{}, 0));
        // Clearing the flag removes the tint rather than leaving the last one in place.
        button.setUseMaterialThemeColors(false);
        assertNull(CompoundButtonCompat.getButtonTintList(button));
    }

    @Test
    public void explicitButtonTintWinsOverThemeColors() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.buttonTint, "#ff00ff00")
                .addAttribute(R.attr.useMaterialThemeColors, "true").build();
        MaterialRadioButton button = new MaterialRadioButton(context, attrs);
        button.onAttachedToWindow();
        // The explicit tint wins while the flag still reads true.
        assertEquals(0xff00ff00, CompoundButtonCompat.getButtonTintList(button).getDefaultColor());
        assertTrue(button.useMaterialThemeColors);
    }

    @Test
    public void themeOverlayAttributeWrapsTheContext() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark").build();
        MaterialRadioButton button = new MaterialRadioButton(context, attrs);
        // The overlay gives the button a wrapped context with a different surface colour, and null
        // attributes keep the given context.
        assertNotSame(context, button.getContext());
        assertNotEquals(color(context, R.attr.colorSurface), color(button.getContext(), R.attr.colorSurface));
        assertSame(context, new MaterialRadioButton(context, null).getContext());
    }
}
