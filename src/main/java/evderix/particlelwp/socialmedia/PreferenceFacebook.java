package evderix.particlelwp.socialmedia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.DialogPreference;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import evderix.particlelwp.R;

/**
 * Shows a Facebook or Twitter button whose dialog opens the page and records a persisted liked
 * flag, after which the item is disabled with a "Thanks" summary.
 */
public class PreferenceFacebook extends DialogPreference 
{
	// UI elements
	private int dialogLayout;
	private TextView dialogText;
	private int dialogTextId;
	private String dialogMessage;

	// Urls used to open the pages
	private final String facebookAppUrl = "fb://page/000000000000000";
	private final String facebookWebUrl = "http://www.facebook.com/pages/Example-Page/000000000000000";
	private final String twitterAppUrl = "twitter://user?screen_name=exampledev";
	private final String twitterFollowUrl = "twitter://follow?user_id=000000000";
	private final String twitterWebUrl = "http://twitter.com/exampledev";
	
	// Application context used for starting activities
	private Context appContext;


	// Whether the user already liked or followed
	private boolean liked = false;

	// Drawable to hold the dialog button image
	Drawable icon = null;

	// Variables to determine what type of social media button 
	// is required
	private boolean isFacebook = false;
	private boolean isTwitter = false;

	public PreferenceFacebook(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		initialize(context, attrs);
	}

	public PreferenceFacebook(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	/**
	 * Initialize all fields
	 * @param context
	 * @param attrs
	 */
	private void initialize(Context context, AttributeSet attrs)
	{
		// Set application context
		appContext = context.getApplicationContext();
		
		// Set preference persistent
		setPersistent(true);

		// Set summary
		if(getSummary() == null)
			setSummary("");
		
		// The summary is wrapped in a cyan span across its full length, so an empty summary gets a
		// zero-length span.
		SpannableString summary = new SpannableString(getSummary());
		summary.setSpan(new ForegroundColorSpan(0xFF00D0FF), 0, summary.length(), 0);
		setSummary(summary);

		// Initialize the dialog
		if(icon == null)
		{
			// Get the icon of the dialog
			if(attrs != null && attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "icon") != null)
			{
				// If xml has icon then get it
				icon = context.getResources().getDrawable(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "icon", R.drawable.icon));
			}
			else
			{
				// The Play Store icon is only a placeholder here, since a facebook or twitter type
				// below replaces it with its own logo.
				try {
					// Fall back to the Play Store icon
					icon = context.getPackageManager().getApplicationIcon("com.android.vending");
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// Default icon
					icon = context.getResources().getDrawable(R.drawable.icon);
				}
			}

			// To determine what type of social media button should be
			// loaded, we read the xml file to see if it is a facebook button
			// or a twitter button
			if(attrs != null && attrs.getAttributeValue("http://schemas.android.com/apk/res/evderix.particlelwp", "type").equalsIgnoreCase("facebook"))
			{
				isFacebook = true;
				
				// The logo of the button
				icon = context.getResources().getDrawable(R.drawable.f_logo1);
				
				setPositiveButtonText("Like This");

			}
			else if(attrs != null && attrs.getAttributeValue("http://schemas.android.com/apk/res/evderix.particlelwp", "type").equalsIgnoreCase("twitter" ))
			{
				isTwitter = true;
				
				// The logo of the button
				icon = context.getResources().getDrawable(R.drawable.twitter);
				
				setPositiveButtonText("Follow Us");
			}

			// Has user already clicked on "like this" or "follow us"?
			liked = getPersistedBoolean(false);
			
			// Set the dialog image
			setDialogIcon(icon);

			// Set the dialog layout
			dialogLayout = R.layout.facebookdialog;
			// onCreateDialogView looks up R.id.fbDialogText directly, so this id is kept but not
			// read there.
			dialogTextId = R.id.fbDialogText;
			
			// Message shown in the custom dialog layout
			dialogMessage = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "dialogMessage");
			
			// Set the dialog default state if user already liked
			if(liked)
				this.disableAfterLike();
		}
	}

	@Override
	protected void onBindView(View view) 
	{	
		super.onBindView(view);

		// The bound view may be recycled, so old children in the widget frame are removed before
		// the icon is added, keeping one image.
		ImageView image = new ImageView(getContext());

		LinearLayout layout = (LinearLayout)view.findViewById(android.R.id.widget_frame);
		if (layout != null) 
		{
			int childCount = layout.getChildCount();
			if (childCount > 0) 
			{
				layout.removeViews(0, childCount);
			}

			layout.addView(image);
			layout.setVisibility(View.VISIBLE);
			image.setBackgroundDrawable(icon);
			
			// Has user already clicked like for this item?
			liked = getPersistedBoolean(false);
			if(liked)
				this.disableAfterLike();
			


		}
	}

	private void disableAfterLike()
	{
		// After clicking on like, the item should not be clickable
		setEnabled(false);
		setSummary("Thanks");
	}
	@Override
	protected void onClick() 
	{

		super.onClick();
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);

		// The positive button is clicked, Like this or follow us
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			liked = true;
			// Persist shared preference
			persistBoolean(liked);
			
			// Disable further clicking
			this.disableAfterLike();
		}
		// The negative button is clicked
		else if(which == DialogInterface.BUTTON_NEGATIVE)
		{
			// Cancelling stores false, so a later dialog can still be accepted.
			liked = false;
			// Persist shared preference
			persistBoolean(liked);
		}
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
	{
		super.onSetInitialValue(restoreValue, defaultValue);

		// Has user already clicked like for this item?
		if(restoreValue)
		{
			try 
			{
				// A value stored under this key with another type makes getPersistedBoolean throw,
				// which is treated as not liked.
				liked = (shouldPersist()) ? getPersistedBoolean(liked) : false;
			}
			catch (Exception e) 
			{
				// The value is not boolean
				liked = false; 
			}

			if(liked)
				this.disableAfterLike();
		}
		else
		{
			liked = false; // Did not already click like for this item
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDialogClosed(boolean positiveResult) 
	{
		// Only take action when the positive button is selected
		if(positiveResult)
		{
			// The base handler is only called on a positive result; a negative close skips it.
			super.onDialogClosed(positiveResult);
			// Open the page in a new task
			if(isFacebook)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.facebookAppUrl));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try{
					appContext.startActivity(intent);
				}catch(ActivityNotFoundException e)
				{
					
					// Without the Facebook app the same intent is retried with the web page; if
					// nothing handles that either, nothing opens but the item is still marked
					// liked.
					intent.setData(Uri.parse(this.facebookWebUrl));
					try{
					appContext.startActivity(intent);
					}catch(ActivityNotFoundException ex)
					{
						
					}
				}
			}
			else if(isTwitter)
			{
				boolean installed = true;
				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.twitterAppUrl));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				// Try to launch the Twitter app
				try{
					// Once the profile opens, the follow URI is also started, so two activities
					// are launched in sequence.
					appContext.startActivity(intent);
					
					intent.setData(Uri.parse(this.twitterFollowUrl));
				} catch(ActivityNotFoundException e){
					// The Twitter app is not installed
					installed = false;
				}

				// Try to launch follow page after launching app
				if(installed)
				{ 
					intent.setData(Uri.parse(this.twitterFollowUrl));
					try{
						appContext.startActivity(intent);
					} catch(ActivityNotFoundException e){

					}
					
				}
				else
				{
					intent.setData(Uri.parse(this.twitterWebUrl));
					try{
						appContext.startActivity(intent);
					} catch(ActivityNotFoundException e){

					}
					
				}
				
			}
			
			// Persist shared preference
			liked = true;
			// The flag is stored only when persistence is on, even though liked is set in memory
			// either way.
			if (shouldPersist()) 
			{
				persistBoolean(liked);
			}
		}
	}

	@Override
	protected View onCreateDialogView() 
	{
		View dialogView = null;

		// A zero layout yields no custom view and the default dialog content is used.
		if(this.dialogLayout == 0) return null;

		LayoutInflater inflater = 
			(LayoutInflater)getContext().
			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dialogView = inflater.inflate(this.dialogLayout, null);						

		// Set the text on the screen
		dialogText = (TextView) dialogView.findViewById(R.id.fbDialogText);
		dialogText.setText(this.dialogMessage);
		

		return dialogView;
	}

	@Override
	public int getDialogLayoutResource()
	{
		return dialogLayout;
	}
	
	@Override
	public Drawable getDialogIcon() 
	{
		// The base result is ignored; the icon chosen from the type attribute always wins.
		super.getDialogIcon();
		
		return icon;
	}


}
