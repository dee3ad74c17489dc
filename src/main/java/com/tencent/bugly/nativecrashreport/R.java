package com.tencent.bugly.nativecrashreport;

/**
 * 资源类
 * <p>
 */

public final class R
{
	private R()
	{
	}

	public static final class string
	{
		public static final int app_name = 2131820752;

		private string()
		{
		}
	}
}
