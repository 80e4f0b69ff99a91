// Stand-in for AndroidToggleSwitch (belka.us.androidtoggleswitch), which Maven Central does not
// serve. The app only holds a ToggleSwitch field and calls no member, so this is a plain row
// that a layout can hold.
package belka.us.androidtoggleswitch.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ToggleSwitch extends LinearLayout {

    public ToggleSwitch(Context context) {
        super(context);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
