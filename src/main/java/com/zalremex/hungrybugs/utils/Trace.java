package com.zalremex.hungrybugs.utils;

public class Trace 
{
	private static Object m_lock = new Object();
	
	String m_tag;
	
	/**
	 * The tag is kept per instance; the lock is shared by all.
	 */
	public Trace(String tag)
	{
		m_tag = tag;
	}
	
	
	public void log(String strMessage)
	{
		// logging is disabled; the message is ignored
		synchronized(m_lock)
		{
		}
	}

}
