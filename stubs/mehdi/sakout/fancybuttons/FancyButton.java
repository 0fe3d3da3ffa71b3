/** Stand-in for FancyButton: a plain button. */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * Extends AppCompatButton, whereas the library's FancyButton extends LinearLayout.
 */
public class FancyButton extends AppCompatButton {

    public FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
