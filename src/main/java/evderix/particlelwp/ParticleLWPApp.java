/*
 * Application subclass whose only state is a licensed flag, false until setLicensed sets it.
 */
package evderix.particlelwp;

import android.app.Application;

public class ParticleLWPApp extends Application 
	{
		private boolean licensed = false; 

	public final  void setLicensed(boolean licensed) 
	{
		this.licensed = licensed;
	}

	
}
