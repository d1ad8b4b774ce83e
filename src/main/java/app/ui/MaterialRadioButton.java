package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import freed0m.dev.drums_free.R;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

/** RadioButton with Material styling. */
public class MaterialRadioButton extends AppCompatRadioButton {
  /**
   * A ColorStateList uses the first row that matches, and colors[i] belongs to row i. So the order
   * of these rows and of the colors must stay in step. A negative attribute means that state is
   * absent.
   */
  public static final int[][] CHECKED_STATES =
      new int[][] {
        new int[] { android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] { android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[]{ -android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[]{ -android.R.attr.state_enabled, -android.R.attr.state_checked}
      };

  public boolean useMaterialThemeColors;
  public ColorStateList tintList;

  public MaterialRadioButton(Context context, AttributeSet attrs) {
    // The theme overlay is applied before super, so getContext() below returns the wrapped
    // context. Attributes are resolved from that context.
    super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton), attrs, R.attr.radioButtonStyle);

    TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(getContext(), attrs, R.styleable.MaterialRadioButton, R.attr.radioButtonStyle, R.style.Widget_MaterialComponents_CompoundButton_RadioButton);

    // The tint is set only when the attribute is present. Otherwise any existing tint is left as
    // it is.
    if (attributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(getContext(), attributes, R.styleable.MaterialRadioButton_buttonTint));
    }

    useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);

    // The TypedArray must not be read after recycle.
    attributes.recycle();
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();

    // An explicitly set button tint wins. Theme colours are applied only when no tint is set.
    if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }
  
  /**
   * Sets whether to apply Material theme colors to the button tint; {@code false} clears the tint.
   */
  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;

    CompoundButtonCompat.setButtonTintList(this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

  /**
   * Returns a ColorStateList for tinting RadioButtons with Material theme colors.
   *
   * <p>The ColorStateList defines a default color for when the RadioButton is enabled and an
   * alternate color when disabled. When the RadioButton is enabled, then the enabled state and
   * checked attribute are used to determine which color is used.
   */
  private ColorStateList getMaterialThemeColorsTintList() {
    // The list is built once and cached. Theme colours resolved later are not picked up.
    if (tintList == null) {

      int controlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
      int onSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
      int surface = MaterialColors.getColor(this, R.attr.colorSurface);

      int[] colors = new int[CHECKED_STATES.length];

      // Enabled and checked uses controlActivated at full weight. Enabled and unchecked uses
      // onSurface at 0.54, and both disabled rows use 0.38, each layered with surface.
      colors[0] = MaterialColors.layer(surface, controlActivated, 1.0F);
      colors[1] = MaterialColors.layer(surface, onSurface, 0.54F);
      colors[2] = MaterialColors.layer(surface, onSurface, 0.38F);
      colors[3] = MaterialColors.layer(surface, onSurface, 0.38F);

      tintList = new ColorStateList(CHECKED_STATES, colors);
    }

    return tintList;

  }
}
