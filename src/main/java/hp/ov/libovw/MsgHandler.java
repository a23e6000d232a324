package hp.ov.libovw;

import hp.ov.session.Session;

import java.util.Locale;
import java.util.ResourceBundle;

public class MsgHandler
{
	private static ResourceBundle rb;
	private static boolean initialized = false;
	
	/**
	 * Locale and bundle are resolved once on the first call, then cached; initialization is not
	 * synchronized.
	 */
	public static String getString(String key, String defStr)
	{
		if(!initialized)
		{
			Locale l=null;
					
			try 
			{
				/* If Session is present, then use Session.getLocale */
				Class.forName("hp.ov.session.Session");
			    // Session is used only when its class loads; otherwise the default locale applies.
			    l = Session.getLocale();
			    if (l == null)
					l = Locale.getDefault();
			}
			catch (Exception e)
			{
			   /* Otherwise use the default locale */ 
				if (l == null)
					l = Locale.getDefault();
			}
				
			String lang = l.getLanguage();
		
			/* 
			 * For english, we don't need a resource bundle, just return 
			 * the default. For other languages, look for a resource 
			 * bundle for the specified language.  If one is not found, 
			 * then that's ok, we'll just use the defaults.
			 */ 
			if (!lang.equals("en"))
			{
				try
				{
					rb = ResourceBundle.getBundle("hp.ov.libovw.libovwRes", l);
				}
				catch (Exception e)
				{
					rb = null;
				}
			}
			else
				rb = null;
			initialized = true;
		}
				 
		if(rb==null)
			return defStr;
		
		String str = null;
		try
		{
			str = rb.getString(key);
		}
		catch (Exception e)
		{
			str = defStr;
		}	
			
		return str;
	}

}
