package compat;

import androidx.core.content.ContextCompat;

/**
 * The screens' name for AndroidX's ContextCompat: getColor, checkSelfPermission and
 * getMainExecutor as ContextCompat gives them.
 */
public class ColorCompat extends ContextCompat {
}
