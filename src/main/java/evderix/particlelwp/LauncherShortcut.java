/*
 * Shows the howto layout; a tap on its outer layout goes to a FinishClickListener and the launch
 * button to a ChooserClickListener, each built with this activity.
 */
package evderix.particlelwp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

public class LauncherShortcut extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howto);
		LinearLayout ll = (LinearLayout)findViewById(R.id.outerLL);
		ll.setOnClickListener(new FinishClickListener(this));
		Button button = (Button)findViewById(R.id.lwpLaunchbutton);
		button.setOnClickListener(new ChooserClickListener(this));
	}
}
